package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvenor.tzlibrary.View.IMyBridgeWebViewListener;
import com.ralvenor.tzlibrary.View.MyBridgeWebView;
import com.ralvenor.tzlibrary.utils.ImgValues;
import com.sun.net.httpserver.HttpServer;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.GameWebActivity;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SDK's web page and the web game view. The SDK starts once a JVM; the licence test, which needs
 * its first start (the login screen), runs first by name.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebPageTest {

    private static final String SERVER = "http://127.0.0.1:18360";

    /** The licence link of an allotted account opens the SDK's page with the common parameters; the page's calls work. */
    @Test
    public void licencePageLoadsWithCommonParams() throws Exception {
        // This test has to stay first in name order. takeAllottedAccount needs the login screen,
        // and only the SDK's first start in the JVM shows it.
        SdkHost host = new SdkHost();
        try {
            host.startGame();
            host.takeAllottedAccount();
            host.click(IdRes.xwTvUserLicence);
            host.runUntil("web page", () -> host.showing(GameWebActivity.class));
            WebView web = host.view(IdRes.viewWebview);
            // Only the prefix is checked. The common parameters after appid=1001& are not
            // compared.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(SERVER + "/html/license.html?platform=1&appid=1001&"));
            // Robolectric's WebView fetches nothing, so load plays that part. Without it no title
            // would reach the title bar.
            assertTrue(load(web).contains("XW.finish()"));
            host.runUntil("title", () -> "User Licence".equals(((TextView) host.view(IdRes.tvTitlebarName)).getText().toString()));

            // The object the page reaches as XW. Its methods are called directly here, as the
            // page's script would.
            GameWebActivity.JavaWebExternal xw = (GameWebActivity.JavaWebExternal) shadowOf(web).getJavascriptInterface("XW");
            assertEquals("1001", new JSONObject(xw.getCommonParam()).getString("appid"));
            assertEquals(host.server.lastAllotted(), new JSONObject(xw.getUserInfo()).getString("username"));
            // Kept before finish so that the page itself is checked afterwards, whatever
            // host.current() then returns.
            Activity page = host.current();
            xw.finish();
            assertTrue(page.isFinishing());
            // a page of another site that the web view goes on to gets nothing from the bridge
            shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.com/", null);
            // The bridge answers with an empty string, not null, once the page has moved to
            // another site.
            assertEquals("", xw.getUserInfo());
        } finally {
            host.stop();
        }
    }

    /** A page the server does not have is reported to the page's client, which hides the progress and keeps the title. */
    @Test
    public void missingPageStopsLoading() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.startGame();
            Intent intent = new Intent(host.current(), GameWebActivity.class).putExtra("web_url", SERVER + "/html/missing.html");
            Activity page = Robolectric.buildActivity(GameWebActivity.class, intent).setup().get();
            WebView web = page.findViewById(IdRes.viewWebview);
            // A null from load means a non-200 answer. By then load has already reported the error
            // and the page's end to the client.
            assertNull(load(web));
            host.runUntil("progress hidden", () -> page.findViewById(IdRes.progress).getVisibility() == View.GONE);
            // The title keeps its first text, because load passes on no title for a missing page.
            assertEquals("加载中", ((TextView) page.findViewById(IdRes.tvTitlebarName)).getText().toString());
        } finally {
            host.stop();
        }
    }

    /**
     * The web game view serves a file that resConfig.txt lists from assets, downloads and saves one
     * it does not hold and serves it from there next time (not one whose download broke off), and
     * reports the page's end, bridge data and a page error once; it loads no plain-http content into a
     * secure page.
     */
    @Test
    public void webGameViewServesAssetsAndDownloads() throws Exception {
        SdkHost host = new SdkHost();
        try {
            // A bare Activity hosts the view. The host is still created because the wait for
            // resConfig.txt runs through it.
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            MyBridgeWebView view = new MyBridgeWebView(game);
            game.setContentView(view);
            // Mixed content is never allowed, so a secure page loads no plain-http content.
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
            List<String> told = new ArrayList<>();
            view.setiMyBridgeWebViewListener(new IMyBridgeWebViewListener() {
                @Override
                public void loadErrorListener(String error) {
                    told.add("error " + error);
                }

                @Override
                public void loadFinish(String url) {
                    told.add("finish " + url);
                }

                @Override
                public void DataListener(String data) {
                    told.add("data " + data);
                }
            });
            // What the client intercepts depends on resMap. Asking before resConfig.txt has been
            // read would give other answers.
            host.runUntil("resConfig.txt read", () -> ImgValues.resMap.containsKey("2041e73be8"));
            WebViewClient client = shadowOf(view).getWebViewClient();

            // Despite the ?1 query, the bytes must equal the file under src/main/assets.
            byte[] js = client.shouldInterceptRequest(view, MyBridgeWebViewExample.request(SERVER + "/game/js/game.js?1")).getData().readAllBytes();
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/game/js/game.js")), js);
            // The first request for a file not held returns null, and the file is saved. The same
            // request then serves the saved bytes.
            assertNull(client.shouldInterceptRequest(view, MyBridgeWebViewExample.request(SERVER + "/game/img/bg.png?2")));
            byte[] png = client.shouldInterceptRequest(view, MyBridgeWebViewExample.request(SERVER + "/game/img/bg.png?2")).getData().readAllBytes();
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/game/img/bg.png")), png);
            HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            cut.createContext("/game", exchange -> { // the connection drops after the first bytes
                // A length of 0 means a chunked body. The broken stream is the only sign that the
                // body is short.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[]{1, 2, 3});
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped");
            });
            cut.start();
            String part = "http://127.0.0.1:" + cut.getAddress().getPort() + "/game/img/part.png?3";
            assertNull(client.shouldInterceptRequest(view, MyBridgeWebViewExample.request(part)));
            // A second null shows that the broken download was not kept to be served later.
            assertNull(client.shouldInterceptRequest(view, MyBridgeWebViewExample.request(part)));
            cut.stop(0);

            // Called directly, as a WebView would call it at the end of a page. It has to reach
            // loadFinish once.
            client.onPageFinished(view, SERVER + "/game/index.html?1");
            Object bridge = shadowOf(view).getJavascriptInterface("WebViewJavascriptBridgeAndroid");
            Method post = bridge.getClass().getMethod("postMessage", String.class);
            // The bridge's class need not be public. setAccessible lets invoke reach its method
            // from this package.
            post.setAccessible(true);
            post.invoke(bridge, "{\"handlerName\":\"submitFromWeb\",\"data\":\"score=10\"}");
            // The data is awaited through the listener rather than asserted straight after invoke.
            host.runUntil("bridge data", () -> told.contains("data score=10"));
            client.onReceivedError(view, MyBridgeWebViewExample.request(SERVER + "/game/index.html?1"), new WebResourceError() {
                public int getErrorCode() {
                    return WebViewClient.ERROR_CONNECT;
                }

                public CharSequence getDescription() {
                    return "net::ERR_CONNECTION_REFUSED";
                }
            });
            // Exact order and count: one finish, one data and one error. A repeated report fails
            // here.
            assertEquals(Arrays.asList("finish " + SERVER + "/game/index.html?1", "data score=10",
                    "error net::ERR_CONNECTION_REFUSED"), told);
        } finally {
            host.stop();
        }
    }

    /**
     * What a WebView does with the last url it was given: hands its start to the page's client,
     * fetches it, hands the title and the end of loading to its clients, or the error when the server
     * has no such page. Returns the page or null.
     */
    static String load(WebView web) throws Exception {
        // Robolectric records the loaded url but fetches nothing, so this method does the fetch
        // itself.
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 counts as missing, and the error is still followed by
        // onPageFinished.
        if (connection.getResponseCode() != 200) {
            client.onReceivedError(web, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", url);
            client.onPageFinished(web, url);
            return null;
        }
        // The body is read as UTF-8 whatever charset the server declares.
        String page = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        // The dot does not cross line breaks, so a title spanning lines is not found and no title
        // is passed on.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);
        if (title.find()) {
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        client.onPageFinished(web, url);
        return page;
    }
}
