/*
 * Hosts H5 game pages in a JS-bridge WebView whose client serves selected resources from local
 * copies instead of the network. Each intercepted request is checked in turn. A fixed background
 * image comes from assets. Resources that ResSave.isSave and CertifiUtils.isHave both accept are
 * served by WebViewUtils from assets or the download directory. Accepted resources with no
 * matching index entry are downloaded by DownResources and then loaded from the network. The index
 * behind these checks, ImgValues.resMap, is loaded asynchronously on construction and written back
 * to the database by stopMusic. Load results, load errors and data the page sends through the
 * bridge go to the listener.
 */
package com.ralvenor.tzlibrary.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ralvenor.tzlibrary.utils.CertifiUtils;
import com.ralvenor.tzlibrary.utils.DownResources;
import com.ralvenor.tzlibrary.utils.ImgValues;
import com.ralvenor.tzlibrary.utils.ResSave;
import com.ralvenor.tzlibrary.utils.WebViewUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyBridgeWebView extends BridgeWebView {
    private Context context;
    private IMyBridgeWebViewListener iMyBridgeWebViewListener;
    private Map<String, String> map = new HashMap<>();

    private BridgeWebViewClient client = new BridgeWebViewClient(this) {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Each branch that cannot serve a local copy hands the request back to the base
            // client, so the WebView loads it normally.
            Uri uriTemp = request.getUrl();
            if (uriTemp == null)
                return super.shouldInterceptRequest(view, request);

            String url = uriTemp.getPath();

            if (TextUtils.isEmpty(url)) {
                return super.shouldInterceptRequest(view, request);
            }

            // 该背景图直接从assets读取
            if (url.endsWith("/game_bg/8.jpg")) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Access-Control-Allow-Origin", "*");
                headers.put("Access-Control-Allow-Headers", "Content-Type");


                try {
                    // Dropping the leading slash turns the URL path into an assets-relative name,
                    // e.g. /game_bg/8.jpg becomes game_bg/8.jpg. The CORS headers let page scripts
                    // read the response from any origin. If the asset cannot be opened, the null
                    // return makes the WebView fetch the image over the network.
                    String urlstr = url.substring(1);

                    return new WebResourceResponse("application/x-javascript",
                            "utf-8",
                            200,
                            "ok",
                            headers,
                            context.getAssets().open(urlstr));
                } catch (IOException e1) {
                    return null;
                }

            }

            // Requests that ResSave.isSave rejects are never served locally and go straight to the
            // network.
            if (!ResSave.isSave(uriTemp)) {
                return super.shouldInterceptRequest(view, request);
            }

            if (!CertifiUtils.isHave(uriTemp)) {
//                下载资源(文件没有保存在assets里)
                DownResources downResources = new DownResources(context);
                // The download runs inline before this request is answered, but this request still
                // goes to the network. On success, the index entry gets the current query as its
                // hash, so the next isHave call for the same URL matches.
                downResources.downloadAndSave(uriTemp.toString());
                return super.shouldInterceptRequest(view, request);
            }

            // A null response also falls back to the network, e.g. when the local file is missing
            // and WebViewUtils sets its hash to -1.
            WebResourceResponse response = WebViewUtils.getInstance().shouldInterceptRequest(context, url);
            if (response != null) {
                return response;
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //android 6.0 以上的系统，由于无网络等原因的界面加载错误
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            //只处理带参数的html页面的错误
            String originalShibieUrl = request.getUrl().toString();
            String[] strings = originalShibieUrl.split("\\?");
            if (strings.length != 2) {
                return;
            }

            if (!strings[0].endsWith("html")) {
                return;
            }
            String error_shibie = error.getDescription().toString();
            iMyBridgeWebViewListener.loadErrorListener(error_shibie);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On older systems, errors arrive only through this callback, so every description is
            // forwarded. On 6.0 and later, the request-based overload above does the filtering
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  //6.0以上由上面的方法处理
                iMyBridgeWebViewListener.loadErrorListener(description);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Passes the URL of each finished page to the listener, which must already be set.
            iMyBridgeWebViewListener.loadFinish(url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Never proceeds past a certificate error, so content with an invalid certificate is
            // not loaded.
            sslErrorHandler.cancel();     //证书不安全时取消加载
        }

    };

    public MyBridgeWebView(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    private void initUI() {

        // Starts the asynchronous load of the resource index. Requests made before it completes
        // find no entries, so they are downloaded or loaded from the network.
        ImgValues.readAssetsTxt(context);
        initWebViewSettings();
        // DefaultHandler takes page messages that name no handler. submitFromWeb data goes to the
        // listener, and the page's callback function is never invoked.
        setDefaultHandler(new DefaultHandler());

        registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                //js发起调app方法返回来的参数
                iMyBridgeWebViewListener.DataListener(data);
            }

        });

    }

    public void setiMyBridgeWebViewListener(IMyBridgeWebViewListener iMyBridgeWebViewListener) {
        this.iMyBridgeWebViewListener = iMyBridgeWebViewListener;
    }


    public void initWebViewSettings() {
        // Installing the custom client is what makes the interception and error handling above
        // take effect.
        setWebViewClient(client);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked, so an HTTPS page cannot load HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptEnabled(true); //开启javascript交互
        settings.setAllowFileAccess(true); //启用WebView访问文件数据
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        // A fixed text zoom keeps page text from following the system font scale.
        settings.setTextZoom(100);  //设置文本缩放
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

    }

    public void setErrorStatus(boolean isError) {
    }

    public void stopMusic() {
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one. The in-memory index, including entries added by downloads, is then persisted.
        onPause();
        pauseTimers();

        DownResources.saveResInfo(context);
    }

    public void resumeMusic() {
        // Reverses stopMusic; resumeTimers is likewise process-wide.
        onResume();
        resumeTimers();
    }

}
