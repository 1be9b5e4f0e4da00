/*
 * Stand-in for com.github.lzyzsd.jsbridge.DefaultHandler of lzyzsd's JsBridge, which no registry
 * here serves: answers a page's call that names no registered handler.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
