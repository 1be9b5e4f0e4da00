/*
 * One callback with no arguments, for a logout in the channel SDK.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface ILogOutListener {
    void LogOutListener();
}
