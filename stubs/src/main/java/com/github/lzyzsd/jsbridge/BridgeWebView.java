/*
 * Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView of lzyzsd's JsBridge, which no registry
 * here serves: a WebView whose page calls named Java handlers and Java calls the page's, with
 * messages {handlerName, data, callbackId} and answers {responseId, responseData} as JSON, sent
 * to Java through a JavascriptInterface and to the page through evaluateJavascript. The page side
 * is window.WebViewJavascriptBridge (init, send, registerHandler, callHandler).
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries page-to-Java and Java-to-page calls as JSON messages. A message the page posts is moved
 * onto the main thread, then either settles a pending Java callback by its responseId or goes to
 * the named handler, falling back to defaultHandler. Each reply and each Java call is sent back to
 * the page through evaluateJavascript. Java callbacks wait in responseCallbacks under a JAVA_CB_n
 * id until the page answers.
 */
public class BridgeWebView extends WebView {

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var A=window.WebViewJavascriptBridgeAndroid,n=0,cbs={},hs={},def=null;"
            + "function post(m,cb){if(cb){var id='cb_'+(++n)+'_'+Date.now();cbs[id]=cb;m.callbackId=id;}A.postMessage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={init:function(f){def=f;},registerHandler:function(h,f){hs[h]=f;},"
            + "callHandler:function(h,d,cb){post({handlerName:h,data:d},cb);},send:function(d,cb){post({data:d},cb);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];if(c)c(m.responseData);return;}"
            + "var f=(m.handlerName&&hs[m.handlerName])||def;if(f)f(m.data,function(r){if(m.callbackId)A.postMessage(JSON.stringify({responseId:m.callbackId,responseData:r}));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(message);
                    }
                });
            }
        }, "WebViewJavascriptBridgeAndroid");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId);
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
            dispatch(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only BridgeWebViewClient calls this, from onPageFinished, and init sets no WebViewClient.
     * The page side therefore exists only when a BridgeWebViewClient is set on this view.
     */
    void loadBridgeJs() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = message.optString("responseId");
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) function.onCallBack(message.optString("responseData"));
                return;
            }
            final String callbackId = message.optString("callbackId");
            BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
            if (handler == null) handler = defaultHandler;
            if (handler == null) return;
            handler.handler(message.optString("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (TextUtils.isEmpty(callbackId)) return;
                    try {
                        dispatch(new JSONObject().put("responseId", callbackId).put("responseData", data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatch(JSONObject message) {
        final String js = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }
}
