/*
 * Stand-in for the trans upload and ping back server behind sdkParams aiqiyiUrl in
 * assets/xw_sdk_config.json (app.net's UploadTask posts to /trans, PingBackTask to /pingback).
 * A small HTTP server on 127.0.0.1: it opens each upload's "e" (AES-GCM under the SHA-256 of the
 * last 20 characters of "rid", a 12-byte nonce first, Base64), keeps it, and answers status,
 * message and sdp, the config {"ps": pingSwitch} sealed the same way with the body's app id "a".
 * Ping backs are kept as sent.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TransServer {

    /** The opened upload bodies, in order. */
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    public final List<String> pingBacks = new CopyOnWriteArrayList<>();
    /** The status answered to uploads; "200" is success. */
    public volatile String status = "200";
    /** "ps" of the config answered as sdp: 0 forbids ping backs. */
    public volatile int pingSwitch = 1;
    /** The last sdp answered. */
    public volatile String sdp;
    private HttpServer server;

    /** Starts on 127.0.0.1:port; port 0 takes a free one. */
    public TransServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/trans", this::upload);
        server.createContext("/pingback", this::pingBack);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange ex) throws IOException {
        try {
            Map<String, String> form = SdkServer.parseQuery(SdkServer.readAll(ex.getRequestBody()));
            String rid = form.get("rid");
            JSONObject body = new JSONObject(open(form.get("e"), rid.substring(rid.length() - 20)));
            uploads.add(body);
            sdp = seal(new JSONObject().put("ps", pingSwitch).toString(), body.getString("a"));
            answer(ex, 200, new JSONObject().put("status", status)
                    .put("message", "200".equals(status) ? "ok" : "refused").put("sdp", sdp).toString());
        } catch (Exception e) {
            answer(ex, 400, "bad upload: " + e);
        }
    }

    private void pingBack(HttpExchange ex) throws IOException {
        pingBacks.add(SdkServer.readAll(ex.getRequestBody()));
        answer(ex, 200, "");
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException {
        SdkServer.reply(ex, code, "application/json; charset=utf-8", text.getBytes("UTF-8"));
    }

    private static SecretKeySpec key(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), "AES");
    }

    static String open(String text, String key) throws Exception {
        byte[] data = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(key), new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), "UTF-8");
    }

    static String seal(String text, String key) throws Exception {
        byte[] data = new byte[12];
        new SecureRandom().nextBytes(data);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key), new GCMParameterSpec(128, data));
        byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
        byte[] out = new byte[12 + sealed.length];
        System.arraycopy(data, 0, out, 0, 12);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
