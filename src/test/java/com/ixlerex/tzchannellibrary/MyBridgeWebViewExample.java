package com.ixlerex.tzchannellibrary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.ralvenor.tzlibrary.View.IMyBridgeWebViewListener;
import com.ralvenor.tzlibrary.View.MyBridgeWebView;
import com.ralvenor.tzlibrary.utils.ImgValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;

import sdkserver.SdkServer;

/**
 * The web game view in a game's activity. The stand-in server serves the game's files; because
 * Robolectric's WebView loads nothing, the requests that the WebView would make for the page are
 * handed to the view's client, and what it serves (from assets, from its saved downloads, or, when
 * it answers nothing, from the network) is printed; then the page's end and its bridge call.
 * Run by name only (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class MyBridgeWebViewExample {

    /**
     * This is the same port SdkHost uses for its server. The query suffixes below must match the
     * ones the view is loaded with.
     */
    private static final String GAME = "http://127.0.0.1:18360/game/";

    /** The game's activity: it holds the view and hears what the view reports. */
    public static class GameActivity extends Activity implements IMyBridgeWebViewListener {
        MyBridgeWebView view;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            view = new MyBridgeWebView(this);
            view.setiMyBridgeWebViewListener(this);
            setContentView(view);
            // The "?1" here must match the file list and the onPageFinished url in run().
            view.loadUrl(GAME + "index.html?1");
        }

        @Override
        protected void onPause() {
            super.onPause();
            view.stopMusic();
        }

        @Override
        protected void onResume() {
            super.onResume();
            view.resumeMusic();
        }

        @Override
        public void loadErrorListener(String error) {
            System.out.println("loadError: " + error);
        }

        @Override
        public void loadFinish(String url) {
            System.out.println("loadFinish: " + url);
        }

        @Override
        public void DataListener(String data) {
            System.out.println("data from the page: " + data);
        }
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer().start(18360);
        // These are granted and mounted before the activity is built, so the view can use its
        // saved downloads from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The config is read on another thread. The fake main clock is advanced and real time is
        // slept so both sides make progress. There is no time limit, so the loop runs until resMap
        // holds something.
        while (ImgValues.resMap.isEmpty()) { // the view reads resConfig.txt in the background
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        WebViewClient client = shadowOf(game.view).getWebViewClient();
        // bg.png is asked for twice, so the second answer shows what the view does with a file it
        // has already served or saved.
        for (String file : new String[]{"index.html?1", "js/game.js?1", "img/bg.png?2", "img/bg.png?2"}) {
            WebResourceResponse response = client.shouldInterceptRequest(game.view, request(GAME + file));
            // A null response means the view declines the request. The file is then fetched from
            // the server here, only to print its size.
            InputStream in = response != null ? response.getData() : new URL(GAME + file).openStream();
            System.out.println((response != null ? "served by the view: " : "from the network: ") + file
                    + " (" + in.readAllBytes().length + " bytes)");
        }
        // Called by hand, because Robolectric's WebView never loads the page and so never reports
        // its end.
        client.onPageFinished(game.view, GAME + "index.html?1");
        // game.js, once the bridge is in the page: WebViewJavascriptBridge.callHandler('submitFromWeb', ...)
        Object bridge = shadowOf(game.view).getJavascriptInterface("WebViewJavascriptBridgeAndroid");
        // The method is found by reflection and made accessible, because the interface object's
        // class need not be public.
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        // The page's bridge message: a handler name and its data, as JSON.
        post.invoke(bridge, "{\"handlerName\":\"submitFromWeb\",\"data\":\"game.js loaded\"}");
        // Idling lets the handler's work posted to the main looper run before the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The request a WebView hands its client for a url. */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                // Only the html page counts as the main frame; scripts and images are
                // sub-resources.
                return url.contains(".html");
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<>();
            }
        };
    }
}
