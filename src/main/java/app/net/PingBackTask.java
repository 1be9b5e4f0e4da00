/*
 * Posts a ping-back body to a URL on an AsyncTask background thread and reports the outcome to a
 * PingBackListener. doInBackground takes the URL and content as its first two arguments. It sends
 * only when the "ps" switch in the decrypted saved config is not 0 and AppInfo.getFlag() is not 0.
 * sendPingBack opens the connection through openConnection, writes the body, and maps the response
 * or exception to a status number handed to notifyResult. The listener and RequestConfig given at
 * construction are shared by all these steps.
 */
package app.net;

import app.common.AppInfo;
import app.common.Logger;
import app.common.StringUtils;
import app.config.ConfigManager;
import app.net.crypto.Decryptor;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Ping Back Task
 */

public class PingBackTask extends AsyncTask<String, Void, Void> {

    /**
     * May be null; notifyResult then reports nothing.
     */
    public PingBackListener listener;
    public final RequestConfig config;

    /**
     * Ping Back Task Construction Method
     *
     * @param listener callback listener {@link PingBackListener}
     * @param config   ping back request config
     */
    public PingBackTask(PingBackListener listener, RequestConfig config) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * Yields -1 when there is no saved config or no "ps" key, or when decryption or parsing fails;
     * doInBackground treats -1 as enabled, so only an explicit 0 turns ping-backs off.
     */
    public static int getPingSwitch() {
        try {
            int ret = -1;
            String savedConfig = ConfigManager.getInstance().getSavedConfig();
            if (StringUtils.isNotEmpty(savedConfig)) {
                String decryptConfig = Decryptor.decrypt(savedConfig, AppInfo.getAppId());
                JSONObject decryptConfigObj = new JSONObject(decryptConfig);
                if (decryptConfigObj.has("ps")) {
                    ret = decryptConfigObj.getInt("ps");
                }
            }
            return ret;

        } catch (Exception e) {
            Logger.warn("get ping back switch error");
        }
        return -1;
    }

    @Override
    public Void doInBackground(String... params) {

        // first param is empty, return
        if (!StringUtils.isNotEmpty(params[0])) {
            return null;
        }
        if (params.length < 2) {
            return null;
        }
        String pingbackUrl = params[0];
        String content = params[1];
        // the sdk ping back switch; any value but 0 enables it
        boolean isPingBackEnable = (getPingSwitch() != 0);

        // The app-level flag overrides the switch: a flag of 0 disables sending even when "ps" is
        // 1.
        if (AppInfo.getFlag() == 0) {
            isPingBackEnable = false;
        }
        if (StringUtils.isNotEmpty(pingbackUrl) && isPingBackEnable) {
            sendPingBack(pingbackUrl, content);
        }

        return null;
    }

    /**
     * Status numbers passed to notifyResult are 0 for any reply other than 404 or 500, 1 for
     * connect or socket exceptions, and 2 for 404, 500 or any other exception. retryCounts is
     * raised before the body is written, so once the write is reached the while guard admits no
     * further pass.
     */
    public final void sendPingBack(String url, String content) {
        int retryCounts = 0;
        int requestCost = 0;
        while (retryCounts <= 0) {
            try {
                try {
                    long startTime = new Date().getTime();
                    URL reqUrl = new URL(url);
                    byte[] postData = new byte[0];
                    if (content != null) {
                        postData = content.getBytes("UTF-8");
                    }
                    HttpURLConnection conn = openConnection(reqUrl, "POST", this.config
                            .getContentType());

                    // A pass that starts with retryCounts at 0 gets a 10-second connect timeout;
                    // 20 seconds applies to any later pass.
                    int connectTimeout = retryCounts == 0 ? 10000 : 20000;
                    conn.setConnectTimeout(connectTimeout);

                    retryCounts++;

                    OutputStream out = conn.getOutputStream();
                    out.write(postData);
                    out.flush();
                    long after = new Date().getTime();
                    // requestCost spans URL setup, connecting and writing, measured before
                    // getResponseCode, so the wait for the server's reply is not included.
                    requestCost = (int) (after - startTime);
                    int respCode = conn.getResponseCode();
                    int costTime = requestCost > 0 ? -1 : requestCost;

                    // Only 404 and 500 count as failure; every other code, including other 4xx and
                    // 3xx codes, is reported as success.
                    if (respCode == HttpURLConnection.HTTP_NOT_FOUND
                            || respCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        if (retryCounts > 0) {
                            this.notifyResult(url, content, 2, -1, requestCost);
                        }

                        conn.disconnect();
                    } else {
                        Logger.info("send ping back success");
                        this.notifyResult(url, content, 0, costTime, requestCost);
                        break;
                    }
                } catch (ConnectException e) {
                    if (retryCounts > 0) {
                        this.notifyResult(url, content, 1, -1, requestCost);
                    }

                    Logger.error("async get request ConnectException error: ", e);
                }

            } catch (SocketException e) {
                if (retryCounts > 0) {
                    this.notifyResult(url, content, 1, -1, requestCost);
                }

                Logger.error("async get request SocketException error: ", e);
            } catch (Exception e) {
                if (retryCounts > 0) {
                    this.notifyResult(url, content, 2, -1, requestCost);
                }

                Logger.error("async get request Exception error: ", e);
                break;
            }
        }

    }

    /**
     * For https, a TLS context with no client keys, the default trust managers and a fresh
     * SecureRandom is built, together with a PingHostnameVerifier. If that setup throws, the error
     * is logged and null is returned. sendPingBack's next call on the null connection then lands
     * in its generic Exception handler, which reports status 2.
     */
    public final HttpURLConnection openConnection(URL url, String method, String contentType)
            throws IOException {
        Logger.info("get async url.getProtocol: " + url.getProtocol());
        SSLContext sc;
        HttpURLConnection conn = null;
        if ("https".equals(url.getProtocol())) {
            try {
                sc = SSLContext.getInstance("TLS");
                // default trust managers validate the server certificate chain
                sc.init(new KeyManager[0], null, new
                        SecureRandom());
                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                httpsConn.setSSLSocketFactory(sc.getSocketFactory());
                httpsConn.setHostnameVerifier(new PingHostnameVerifier(this));
                conn = httpsConn;
            } catch (Exception e) {
                Logger.error("getConnect error: ", e);
            }

        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        if (conn != null) {
            conn.setRequestMethod(method);
            conn.setDoInput(this.config.getDoInput());
            conn.setDoOutput(true);
            // Host is set to the URL's host and User-Agent to the device model string.
            Headers headers = new Headers();
            headers.setHeader("Host", url.getHost());
            headers.setHeader("User-Agent", android.os.Build.MODEL);
            Map<String, String> headersMap = headers.getHeaders();
            Iterator<Map.Entry<String, String>> it = headersMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    /**
     * The listener receives the URL and a map of strings; the status, costTime and requestTime are
     * converted with String.valueOf under the keys shown.
     */
    public final void notifyResult(String url, String content, int respState, int costTime,
                              int requestTime) {

        if (listener == null) {
            return;
        }

        Map params = new HashMap();
        params.put("pingBackUrl", url);
        params.put("pingBackContent", content);
        params.put("pingBackStatus", String.valueOf(respState));
        params.put("requestCount", String.valueOf(costTime));
        params.put("requestDuration", String.valueOf(requestTime));
        listener.onPingBackResult(url, params);
    }

}
