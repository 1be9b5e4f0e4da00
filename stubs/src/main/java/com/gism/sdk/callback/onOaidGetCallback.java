/*
 * Stand-in for com.gism.sdk.callback.onOaidGetCallback of the UC Gism SDK, which no registry here
 * serves: receives the device's OAID.
 */
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
