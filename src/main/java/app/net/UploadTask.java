/*
 * Sends one encrypted upload request on an AsyncTask background thread and reports a status to an
 * UploadCallback. doInBackground parses the JSON arguments and calls postData up to twice until a
 * non-empty reply arrives. It then maps the outcome to 0, 1701 (network error), 1702 (timeout) or
 * the server's own status, and stores any returned "sdp" in ConfigManager. postData adds session
 * and config fields, builds the request through RequestBuilder and derives a request id. buildBody
 * encrypts the JSON with part of that id as the key, sendRequest posts it, and readResponse reads
 * the reply. The responseCode and requestId fields carry state from the request back to
 * doInBackground, so an instance serves one request at a time.
 */
package app.net;

import app.common.AppInfo;
import app.common.Logger;
import app.common.StringUtils;
import app.config.ConfigManager;
import app.net.request.JsonParser;
import app.net.request.RequestBuilder;
import app.net.crypto.Encryptor;
import app.net.crypto.SecureStorage;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Upload Request Task
 */

public class UploadTask extends AsyncTask<String, Void, Void> {

    public UploadCallback callback;
    /**
     * Stays 0 when no response code was read, which doInBackground counts as a network error.
     */
    public int responseCode = 0;
    /**
     * Set in postData before sendRequest runs; buildBody takes its last 20 characters as the
     * encryption key.
     */
    public String requestId = "";
    public final RequestConfig config = new RequestConfig();

    public UploadTask(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * The passed body object is changed in place ("uu", "sdp", "p", "edp"), so a second attempt
     * writes the same keys over the earlier values. Any exception is caught, including an
     * IOException from readResponse for an error reply, and "" is returned, which doInBackground
     * treats as a failed attempt.
     */
    public final String postData(String sessionId, String server, String transType, JSONObject param,
                            JSONObject body) {
        try {
            String charset = "UTF-8";
            body.put("uu", sessionId);

            String sdp = ConfigManager.getInstance().getSdp();
            if (StringUtils.isNotEmpty(sdp)) {
                body.put("sdp", sdp);
            }

            if (StringUtils.isNotEmptyJson(param)) {
                body.put("p", param);
            }

            String edp = ConfigManager.getInstance().getEdp();
            if (StringUtils.isNotEmpty(edp)) {
                body.put("edp", edp);
            }
            JSONObject newBody = RequestBuilder.build(transType, param, body);
            long ts = StringUtils.now();
            // The request id hashes sid, timestamp and a random number from 0 to 9999 joined as
            // text; for example sid "s", ts 1000 and rand 42 give the string "s100042" to hash.
            int rand = new Random().nextInt(10000);
            String uniqueId = StringUtils.hash(AppInfo.getSid() + ts + rand);
            requestId = uniqueId;
            newBody.put("rid", uniqueId);
            newBody.put("ts", String.valueOf(ts));
            return sendRequest(server, newBody, charset, config.getConnectTimeout(),
                    config.getReadTimeout(), ts, transType);
        } catch (Exception e) {
            Logger.error("post request error: ", e);
            return "";
        }
    }

    public final String sendRequest(String url, JSONObject requestData, String charset,
                               int connectTimeout, int readTimeout, long ts, String transType)
            throws IOException {
        OutputStream out = null;
        try {
            // buildBody returns null when the JSON is empty or encryption fails; an empty byte
            // array is then posted and nothing is saved.
            String body = buildBody(requestData, charset, ts);
            byte[] data = new byte[0];
            if (body != null) {
                data = body.getBytes(charset);
                // The encoded body, whose payload is the encrypted "e" field, is saved under
                // LAST_UPLOAD_KEY before the request is sent, so it is kept even if sending fails.
                SecureStorage.save(SecureStorage.LAST_UPLOAD_KEY, body);
            }

            HttpURLConnection conn;
            try {
                conn = openConnection(new URL(url), "POST", config.getContentType());
                conn.setConnectTimeout(connectTimeout);

                conn.setReadTimeout(readTimeout);
            } catch (IOException e) {
                Logger.error("upload trans error", e);
                throw e;
            }

            out = conn.getOutputStream();
            out.write(data);
            out.flush();
            responseCode = conn.getResponseCode();
            return readResponse(conn);
        } finally {

            // Only the output stream is closed here; the input or error stream is closed inside
            // readStream.
            if (out != null) {
                out.close();
            }

        }

    }

    public final String buildBody(JSONObject requestData, String charset, long ts) {
        // The body is form-style text: sid first, then rid, ost, sv, ts and ecv, with the
        // encrypted "e" appended last, each pair added through StringUtils.param.
        String body = "sid=" + AppInfo.getSid() + StringUtils.param("rid", requestId)
                + StringUtils.param("ost", "a") + StringUtils.param("sv", "1.0.4")
                + StringUtils.param("ts", String.valueOf(ts)) + StringUtils.param("ecv", "1");
        if (StringUtils.isNotEmptyJson(requestData)) {
            try {
                // If requestId is shorter than 20 characters, substring throws, and the catch
                // below turns that into a null return.
                String data = Encryptor.encrypt(requestData.toString(), requestId.substring(
                        requestId.length() - 20));
                body += StringUtils.param("e", data);
                return body;
            } catch (Exception e) {
                Logger.warn("post data encrypt error");
            }
        }
        return null;
    }

    @Override
    public Void doInBackground(String... params) {
        String statusCode = "1703";
        String message = "parse error";
        if (params.length < 4) {
            return null;
        }
        if (!StringUtils.isNotEmpty(params[0])) {
            return null;
        }
        // Five arguments are read: session id, server URL, trans type, then the param and body
        // JSON as strings.
        String sessionId = params[0];
        String server = params[1];
        String transType = params[2];
        JSONObject param;
        JSONObject body;
        try {
            param = StringUtils.toJsonObject(params[3]);
            body = StringUtils.toJsonObject(params[4]);
        } catch (Exception e) {
            Logger.warn("string to json object error");
            return null;
        }

        if (!StringUtils.isNotEmpty(server)) {
            return null;
        }
        long start = System.currentTimeMillis();
        int retry = 0;
        String result = "";
        // At most two attempts: retry is 1 after the first pass, so a second pass runs only if the
        // first returned an empty result; after it retry is 2 and the loop stops.
        do {
            result = postData(sessionId, server, transType, param, body);
            retry++;
        } while (!StringUtils.isNotEmpty(result) && retry <= 1);
        long end = System.currentTimeMillis();
        try {
            // Checks run in order: an HTTP status of 400 or more, or none at all, gives 1701
            // before elapsed time is looked at; only otherwise can more than 10 seconds across
            // both attempts give 1702.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST || responseCode == 0) {
                statusCode = "1701";
                message = "network error";
                Logger.info("upload transType " + transType + " failed with network error");
            } else if (end - start > 10000) {
                statusCode = "1702";
                message = "timeout";
                Logger.info("upload transType " + transType + " failed with timeout error, "
                        + "time = " + (end - start));
            } else {
                try {
                    // The reply's "status" and "message" replace the defaults 1703 and "parse
                    // error" only when status is non-empty, and a server status of "200" is then
                    // mapped to "0" with "success".
                    String status = JsonParser.getString(result, "status");
                    String statusMessage = JsonParser.getString(result, "message");
                    if (!StringUtils.isNotEmpty(status)) {
                        Logger.info("upload transType " + transType + " failed with parse params "
                                + "error");
                    } else {
                        statusCode = status;
                        message = statusMessage;
                    }
                } catch (Exception e) {
                    Logger.info("upload transType " + transType + " failed with parse params "
                            + "error");
                }
                if ("200".equals(statusCode)) {
                    Logger.info("upload transType " + transType + " success");
                    statusCode = "0";
                    message = "success";
                }
                Logger.info(
                        "upload transType = " + transType + ", get response from upload engine " +
                                result);
            }

            // For network and timeout errors the callback gets an empty result; for all other
            // codes, including 1703, it gets the raw reply.
            if ("1701".equals(statusCode) || "1702".equals(statusCode)) {

                callback.onUploadResult(statusCode, message, "", transType, requestId, AppInfo
                        .getSid());
            } else {
                // For "active_app" uploads whose body carries a non-empty "imei", the app is
                // marked activated with "1" before the callback, whatever status came back.
                if ("active_app".equals(transType)) {
                    if (body.has("imei")) {
                        String imei = body.getString("imei");
                        if (StringUtils.isNotEmpty(imei)) {
                            ConfigManager.getInstance().setActivated("1");
                        }
                    }

                }

                callback.onUploadResult(statusCode, message, result, transType, requestId, AppInfo
                        .getSid());
            }

            // The stored sdp is overwritten on each run, with the reply's value or with "" when
            // the reply lacks one or cannot be parsed, so the next postData sends "sdp" only if
            // this reply supplied it.
            try {
                String sdp = JsonParser.getString(result, "sdp");

                if (StringUtils.isNotEmpty(sdp)) {
                    ConfigManager.getInstance().setSdp(sdp);
                } else {
                    ConfigManager.getInstance().setSdp("");
                }
            } catch (Exception e) {
                ConfigManager.getInstance().setSdp("");
            }

        } catch (Exception e) {
            // An exception in the handling above is still reported, as 1702 if more than 10
            // seconds passed and as 1701 otherwise.
            Logger.warn("upload transType " + transType + " failed");
            if (end - start > 10000) {
                callback.onUploadResult("1702", "timeout", "", transType, requestId, AppInfo
                        .getSid());
            } else {
                callback.onUploadResult("1701", "network error", "", transType, requestId, AppInfo
                        .getSid());
            }
        }

        return null;
    }

    /**
     * A TLS setup failure here is rethrown as an IOException instead of yielding a null
     * connection. The contentType argument is applied as the Content-Type header.
     */
    public final HttpURLConnection openConnection(URL url, String method, String contentType)
            throws IOException {
        SSLContext sc;
        HttpURLConnection conn;
        if ("https".equals(url.getProtocol())) {
            try {
                sc = SSLContext.getInstance("TLS");
                // default trust managers validate the server certificate chain
                sc.init(new KeyManager[0], null, new
                        SecureRandom());
            } catch (Exception e) {
                throw new IOException(e);
            }
            HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
            httpsConn.setSSLSocketFactory(sc.getSocketFactory());
            httpsConn.setHostnameVerifier(new UploadHostnameVerifier(this));
            conn = httpsConn;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
        conn.setRequestProperty("User-Agent", android.os.Build.MODEL);
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    /**
     * Reads the whole stream in 256-character chunks into one string and closes the stream in the
     * finally block, even if decoding fails.
     */
    public static String readStream(InputStream is, String charset) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
            StringWriter sw = new StringWriter();
            char[] buffer = new char[256];
            // 读取
            int n = 0;
            while ((n = reader.read(buffer)) > 0) {
                sw.write(buffer, 0, n);
            }
            return sw.toString();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * The reply is decoded with the charset taken from Content-Type. A non-null error stream means
     * an error reply: its text, or "code:message" when that text is empty, is thrown as an
     * IOException, and postData turns it into an empty result.
     */
    public final String readResponse(HttpURLConnection conn) throws IOException {
        String charset = parseCharset(conn.getContentType());
        String result;
        InputStream es = conn.getErrorStream();
        if (es == null) {
            result = readStream(conn.getInputStream(), charset);
        } else {
            String msg = readStream(es, charset);
            if (StringUtils.isNotEmpty(msg)) {
                throw new IOException(msg);
            } else {
                throw new IOException(conn.getResponseCode() + ":" + conn.getResponseMessage());
            }
        }
        return result;
    }

    /**
     * Example: "application/json; charset=gbk" splits into two parts, and the trimmed second part
     * starts with "charset", giving "gbk". With no charset part, or with "charset=" and an empty
     * value, the result is "UTF-8", and the first charset part found ends the search.
     */
    public static String parseCharset(String contentType) {
        if (StringUtils.isNotEmpty(contentType)) {
            String[] params = contentType.split(";");
            int count = params.length;

            for (int i = 0; i < count; ++i) {
                String param = params[i];
                if ((param = param.trim()).startsWith("charset")) {
                    String[] pair = param.split("=", 2);
                    if (pair.length == 2 && StringUtils.isNotEmpty(pair[1])) {
                        return pair[1].trim();
                    }
                    break;
                }
            }
        }

        return "UTF-8";
    }

}
