/*
 * Takes no arguments; AbsSDKPlugin.exit receives one of these from its caller.
 */
package com.lorvetor.sdk.api;

/**
 * 退出回调。
 */
public interface OnExitListener {
    void onSdkExit();
}
