/*
 * Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction of lzyzsd's JsBridge, which no
 * registry here serves: carries an answer back to the side that called.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
