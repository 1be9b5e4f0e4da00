/*
 * One callback with no arguments, for the channel SDK's exit.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IExitListener {
    void exitListener();
}
