/*
 * Hosts an in-app WebView page whose URL comes from the "web_url" extra. loadPage appends common
 * request parameters to pages on the SDK server and keeps http(s) navigation inside this view. A
 * JavaScript object named "XW" exposes device, user and network data plus native actions. Every
 * bridge method first checks sdkPage, which onPageStarted recomputes for each page. Bridge calls
 * arrive on a WebView background thread, so view changes go through the main-thread handler or
 * runOnUiThread. The destroyed flag and the nulled webView stop late messages from touching
 * released views.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.utils.NetWorkUtil;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.JumpInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.net.api.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWebActivity extends BaseTitleActivity {

    WebView webView;
    ProgressBar progressBar;
    /**
     * Set by onReceivedError and never cleared in this class. Once it is true, every later
     * onPageFinished takes the hide-progress path instead of onPageLoaded.
     */
    private boolean pageError;
    /**
     * Last non-empty title the page reported; it stays empty until the first title arrives.
     */
    private String pageTitle = "";
    private String currentUrl = "";// 连接地址
    /**
     * Set in onDestroy so handler messages still queued afterwards are dropped.
     */
    private boolean destroyed;
    /**
     * True once the page has asked to hide the navigation; while set, it stops showProgressBar
     * from showing the bar.
     */
    private boolean navHidden;
    // 当前页面是否来自SDK服务器，只有这样的页面可以调用XW接口
    private volatile boolean sdkPage;
    /**
     * Created on the main thread and bound to its looper, so messages sent from the bridge thread
     * are handled where views may be touched. Message codes: 0 page loaded, 1 show progress, 2
     * hide progress, 3 load the URL in obj, 4 set title bar visibility from arg1.
     */
    Handler handler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }

            //设置导航栏是否显示
            if (msg.what == 4) {
                // arg1 equal to 0 hides both the title bar and the progress bar. Any other value
                // shows the title bar only and leaves the progress bar as it was.
                int isNav = msg.arg1;
                if (isNav == 0) {
                    progressBar.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                }
                else {
                    titleBar.setVisibility(View.VISIBLE);
                }
            }

            if (msg.what == 0) {
                onPageLoaded();
                return;
            }
            if (msg.what == 1) {
                showProgressBar();
                return;
            }

            if (msg.what == 2) {
                hideProgressBar();
                return;
            }

            if (msg.what == 3) {
                String url = (String)msg.obj;
                // Loads obj exactly as given, without the common parameters that loadPage adds.
                webView.loadUrl(url);
                return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty or absent web_url leaves nothing to load, and loadPage returns early.
        readIntentUrl();
        // Placeholder title, kept until onReceivedTitle supplies a non-empty one.
        setTitleText("加载中");

        initWebView();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityGameWeb;
    }

    private void readIntentUrl() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString gives null when the key is absent, and loadPage treats null the same as
            // empty.
            currentUrl = bundle.getString("web_url");
            LogUtil.d("GameWebActivity", "mUrl is " + currentUrl);
        }
    }

    private void initWebView() {
        progressBar = findViewById(ResourceIds.IdRes.progress);
        webView = findViewById(ResourceIds.IdRes.viewWebview);
        configWebView();
        loadPage(currentUrl);
    }

    @Override
    public void onBackPressed()
    {
        // Back walks the web history first and closes the activity only from the first page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the activity as gone for queued handler messages, then releases the WebView.
        // Setting it to null makes loadPage and goBackInWeb skip it.
        destroyed =  true;
        if (webView != null) {
            webView.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen runs without a presenter; the web content talks to the activity through the
        // bridge instead.
        return null;
    }

    private void loadPage(String url)
    {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (webView == null) {
            return;
        }

        // currentUrl keeps the URL without the added parameters, so reloading it through loadPage
        // appends them once, not twice.
        this.currentUrl = url;

        String loadUrl = currentUrl;

        //指定域名的页面附加公共参数
        if (isSdkServer(currentUrl)) {
            // buildQuery gets true only when the URL has no '?' yet, and false when a query string
            // is already present.
            if (currentUrl.contains("?")) {
                loadUrl = currentUrl + CommonRequestPackage.buildQuery(false, CommonRequestPackage.buildCommonParams());
            }
            else {
                loadUrl = currentUrl + CommonRequestPackage.buildQuery(true, CommonRequestPackage.buildCommonParams());
            }
        }

        // The progress bar is shown before loading starts; onPageFinished later sends 0 or 2 to
        // hide it.
        handler.sendEmptyMessage(1);
        this.webView.loadUrl(loadUrl);
    }

    /**
     * 是否SDK服务器的页面：指定域名，或与配置的服务器地址同协议同地址
     */
    private static boolean isSdkServer(String url) {
        // The fixed host matches case-insensitively. Otherwise both the authority (user info, host
        // and port) and the scheme must equal those of the configured base URL. So the same host
        // on another port, or over a different scheme, does not count as an SDK page.
        Uri uri = Uri.parse(url);
        Uri server = Uri.parse(ApiConfig.getBaseUrl());
        return "api.gameportal.example".equalsIgnoreCase(uri.getHost())
                || (server.getAuthority() != null && server.getAuthority().equalsIgnoreCase(uri.getAuthority())
                && String.valueOf(server.getScheme()).equalsIgnoreCase(uri.getScheme()));
    }

    protected void showProgressBar()
    {
        // Suppressed while the page has hidden the navigation.
        if (!navHidden) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar()
    {
        progressBar.setVisibility(View.GONE);
    }

    private void onPageLoaded() {
        progressBar.setVisibility(View.GONE);
        // Pairs with configWebView, which turns automatic image loading off below KitKat; this
        // switches images on once the page has finished.
        if ((webView != null) && (!webView.getSettings().getLoadsImagesAutomatically())) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    private void configWebView() {

        // Every bridge method checks sdkPage, so pages from other hosts get empty results or no
        // action.
        webView.addJavascriptInterface(new JavaWebExternal(), "XW");
        webView.setWebChromeClient(new ChromeClient());
        //覆盖WebView默认使用第三方或系统默认的浏览器打开网页的行为，使网页用WebView打开
        webView.setWebViewClient(new WebClient());
        //隐藏水平滚动条
        webView.setHorizontalScrollBarEnabled(false);

        //仅调试配置下允许调试网页内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "1".equals(ApiConfig.getSdkParam("debug"))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        //版本判断，隐藏竖直滚动条
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD) {
            webView.setVerticalScrollBarEnabled(false);
        }

        // lollipop(21) enable third-party cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookies are off by default from API 21, so they are enabled explicitly
            // for this view.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        //提供Web设置
        WebSettings webSettings = webView.getSettings();

        // 默认允许JavaScript
        // support JavaScript
        webSettings.setJavaScriptEnabled(true); 
        // 默认编码
        // set default encode
        webSettings.setDefaultTextEncodingName("utf-8"); 

        // 支持 viewport 宽度
        webSettings.setUseWideViewPort(true); 
        //缩放至屏幕的大小
        // scale page to fill the screen
        webSettings.setLoadWithOverviewMode(true); 

        //构造独特的浏览器UA
        webSettings.setUserAgentString(webSettings.getUserAgentString() +
                "|XW/1/" + DeviceUtil.getAppVersionCode() + "/" + SdkManager.getChannelId());

        //设置应用缓存目录
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());

        // enable cache
        try {
            // Sets the cache path again, to a private "cache" app directory, replacing the
            // getCacheDir path set just above. Any failure is only logged.
            webSettings.setAppCacheEnabled(true);
            String appCachePath = this.getDir("cache", Context.MODE_PRIVATE).getAbsolutePath();
            webSettings.setAppCachePath(appCachePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            webSettings.setDatabaseEnabled(true);
            // Database storage goes to a private "database" directory; a failure is logged and
            // leaves the default in place.
            String appDatabasePath = this.getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
            webSettings.setDatabasePath(appDatabasePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webSettings.setDomStorageEnabled(true);

        //有网络时使用默认缓存模式，无网络时优先使用缓存
        if (NetWorkUtil.isNetworkAvailable()) {
            // The cache mode is chosen once, here, and does not follow connectivity changes while
            // the page stays open.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        LogUtil.d("GameWebActivity", "mode:" + webView.getSettings().getCacheMode());
    }

    class WebClient extends WebViewClient {
        WebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("GameWebActivity", "shouldOverrideUrlLoading url is " + url);
            // The https test is already covered by the http prefix. Any http(s) link is reloaded
            // through loadPage so SDK pages also get the common parameters, and returning true
            // stops the WebView from loading the bare URL itself. Other schemes, or an empty URL,
            // return false and are left to the WebView.
            if ((!TextUtils.isEmpty(url)) && ((url.toLowerCase().startsWith("http")) || (url.toLowerCase().startsWith("https"))) ) {
                loadPage(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Written on the UI thread at each page start and read on the bridge thread, which is
            // why the field is volatile.
            sdkPage = !TextUtils.isEmpty(url) && isSdkServer(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d("GameWebActivity", "Loaded Url is " + view.getUrl());
            if ((pageError) || (TextUtils.isEmpty(url))) {
                handler.sendEmptyMessage(2);
                return;
            }
            // 400 ms later, message 0 hides the progress bar and enables images.
            handler.sendEmptyMessageDelayed(0, 400L);
        }
    }

    class ChromeClient extends WebChromeClient {
        ChromeClient() {
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double what the page needs, for example a 5 MB requirement gives a 10 MB
            // quota.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.d("GameWebActivity", "newProgress:" + newProgress);
            // newProgress runs from 0 to 100, which matches the progress bar's default maximum.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.d("GameWebActivity", "Title:" + title);

            // An empty title keeps the previous one, so the placeholder stays until the page names
            // itself.
            if (!TextUtils.isEmpty(title)) {
                pageTitle = title;
                setTitleText(title);
            }
        }
    }

    protected String buildDeviceInfoJson() {
        try {
            JSONObject object = new JSONObject();

            // Only a JSONException from put is caught, and in that case the bridge gets an empty
            // string.
            object.put("platform", 1);
            object.put("mid", AccountHelper.getMid());
            object.put("imei", DeviceUtil.getDeviceSn(this));
            object.put("mac", AccountHelper.getMacAddress());
            object.put("model", DeviceUtil.getDeviceModel());
            object.put("osvc", DeviceUtil.getSdkVersion());
            object.put("osvn", DeviceUtil.getSystemVersion());
            object.put("dm", DeviceUtil.getScreenSize());
            object.put("vc", DeviceUtil.getAppVersionCode());
            object.put("vn", DeviceUtil.getAppVersionName());
            object.put("chl", SdkManager.getChannelId());

            return object.toString();
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    protected int getNetworkType() {

        //0  //无网络
        //1  //wifi
        //2  //2G
        //3  //3G
        //4  //4G
        String nettype = NetWorkUtil.getNetworkType();
        // A null or empty value, or any string not listed, falls through to 0, the same code as no
        // network.
        if (!TextUtils.isEmpty(nettype)) {
            if ("wifi".equals(nettype)) {
                return 1;
            }
            else if ("2G".equals(nettype)) {
                return 2;
            }
            else if ("3G".equals(nettype)) {
                return 3;
            }
            else if ("4G".equals(nettype)) {
                return 4;
            }
        }
        return 0;
    }

    protected void launchApp(String packageName) {
        AccountHelper.launchApp(this, packageName);
    }

    protected void launchBrowser(String url) {
        AccountHelper.openUrl(url);
    }

    protected void goBackInWeb() {
        //由桥接线程调用，WebView只能在主线程使用
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // webView may already be null if the activity was destroyed before this runnable
                // ran.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Called by the bridge's own finish(), whose name hides Activity.finish inside
     * JavaWebExternal.
     */
    protected void closeActivity() {
        finish();
    }

    protected void openWebPage(String url) {
        Navigator.openGameWeb(url);
    }

    protected void copyToClipboard(String text) {
        AccountHelper.copyToClipboard(text);
    }

    /**
     * 获取公共参数
     */
    protected String getCommonParamJson() {
        try {
            // Any exception, including one thrown while building the parameters, gives an empty
            // string.
            JSONObject jsonObject = new JSONObject(CommonRequestPackage.buildCommonParams());

            return  jsonObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Exists because the bridge method showToast hides the activity's showToast inside
     * JavaWebExternal.
     */
    protected void showToastMessage(String msg) {
        showToast(msg);
    }

    protected void dialPhone(String phoneNum) {
        AccountHelper.callPhone(phoneNum);
    }

    /**
     * 设置屏幕方向
     */
    protected void setScreenOrientation(int orientation) {
        int sdkOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // For example, 1 gives sensor landscape, 2 follows the sensor, and 0 or any other value
        // locks portrait.
        if (orientation == 1) { //设为横屏
            sdkOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        else if (orientation == 2) {//随传感器旋转
            sdkOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }

        setRequestedOrientation(sdkOrientation);
    }

    protected String getUserInfoJson() {
        String returnValue = "";

        // Returns an empty string when no user is logged in, when there is no user object, or when
        // Gson fails.
        if (UserSession.isLoggedIn()) {
            try {
                UserInfo userInfo = UserSession.getUser();
                if (userInfo != null) {
                    returnValue =  new Gson().toJson(userInfo);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return returnValue;
    }

    protected void setNavVisible(int isShow) {
        // navHidden changes at once on the calling thread, while the view change waits for message
        // 4 on the main thread.
        navHidden = (isShow == 0);
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = isShow;
        handler.sendMessage(msg);
    }

    protected void jumpToNative(String jumpJson) {
        try {
            // A malformed jump JSON is logged and otherwise ignored.
            JumpInfo jumpInfo = JumpInfo.fromJson(jumpJson);
            Navigator.handleJump(jumpInfo);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Its methods run on the WebView's background thread, not the main thread.
     */
    public class JavaWebExternal
    {
        public JavaWebExternal() {
        }

        @JavascriptInterface
        public String getCommonParam() {
            LogUtil.d("GameWebActivity", "getCommonParam");
            // A refused call returns an empty string here and in the other string getters.
            // getNetType returns 0 instead, which a page cannot tell apart from having no network.
            if (!sdkPage) {
                return "";
            }
            return getCommonParamJson();
        }

        @JavascriptInterface
        public void showToast(String msg) {
            LogUtil.d("GameWebActivity", "showToast");
            if (!sdkPage) {
                return;
            }
            showToastMessage(msg);
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            LogUtil.d("GameWebActivity", "getDeviceInfo");
            if (!sdkPage) {
                return "";
            }
            return buildDeviceInfoJson();
        }

        @JavascriptInterface
        public int getNetType() {
            LogUtil.d("GameWebActivity", "getNetType");
            if (!sdkPage) {
                return 0;
            }
            return getNetworkType();
        }

        @JavascriptInterface
        public String getUserInfo() {
            LogUtil.d("GameWebActivity", "getUserInfo");
            if (!sdkPage) {
                return "";
            }
            return getUserInfoJson();
        }

        /**
         * 跳内置WEB页面
         */
        @JavascriptInterface
        public void openUrl(String url) {
            LogUtil.d("GameWebActivity", "openUrl");
            if (!sdkPage) {
                return;
            }
            // Opens a separate in-app web page through Navigator instead of loading the URL in
            // this view.
            openWebPage(url);
        }

        /**
         * 跳外部浏览器
         */
        @JavascriptInterface
        public void openBrowser(String url) {
            LogUtil.d("GameWebActivity", "openBrowser");
            if (!sdkPage) {
                return;
            }
            launchBrowser(url);
        }

        @JavascriptInterface
        public void copyText(String text) {
            LogUtil.d("GameWebActivity", "copyText");
            if (!sdkPage) {
                return;
            }
            copyToClipboard(text);
        }

        @JavascriptInterface
        public void callPhone(String phoneNum) {
            LogUtil.d("GameWebActivity", "callPhone");
            if (!sdkPage) {
                return;
            }
            dialPhone(phoneNum);
        }

        /**
         * 设置屏幕模式
         */
        @JavascriptInterface
        public void setScreenMode(int orientation) {
            LogUtil.d("GameWebActivity", "setScreenMode");
            if (!sdkPage) {
                return;
            }
            // Any value other than 1 or 2 locks the screen to portrait.
            setScreenOrientation(orientation);
        }

        /**
         * 是否显示导航栏
        */
        @JavascriptInterface
        public void showTitle(int isShow) {
            LogUtil.d("GameWebActivity", "setIsNav");
            if (!sdkPage) {
                return;
            }
            // 0 hides the title bar and progress bar; any other value shows the title bar.
            setNavVisible(isShow);
        }

        /**
         * 跳转原生页面
         */
        @JavascriptInterface
        public void jumpToNativePage(String jumpJson) {
            LogUtil.d("GameWebActivity", "jumpToNativePage");
            if (!sdkPage) {
                return;
            }
            // The JSON is parsed and dispatched by the activity, which swallows any errors.
            jumpToNative(jumpJson);
        }

        @JavascriptInterface
        public void goBack() {
            LogUtil.d("GameWebActivity", "goBack");
            if (!sdkPage) {
                return;
            }
            goBackInWeb();
        }

        @JavascriptInterface
        public void finish() {
            LogUtil.d("GameWebActivity", "finish");
            if (!sdkPage) {
                return;
            }
            closeActivity();
        }

        @JavascriptInterface
        public void openApp(String packageName) {
            LogUtil.d("GameWebActivity", "openApp");
            if (!sdkPage) {
                return;
            }
            launchApp(packageName);
        }

    }
}
