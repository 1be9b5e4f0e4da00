/*
 * Stand-in for the SDK's own server (the sign-in service behind sdkParams baseUrl, serverUrl and
 * apiUrl in assets/xw_sdk_config.json). One small HTTP server on 127.0.0.1 that answers the calls
 * of CommonRequestPackage: a GET (or a form POST) with the common parameters, "params", a JSON
 * array of commands, and "sign" = md5(appKey + appid + channelid + params). The answer is a JSON
 * array of {"cmd","code","message","data"} in command order; code 1 is success. Accounts,
 * sessions and SMS codes live in memory; RSA fields are opened with stubs/server/rsa_private_key.txt.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class SdkServer {

    static final int OK = 1;
    static final int REFUSED = 100001;
    /** JsonResponsePackage shows this code and stops; TokenLoginRequest then drops the token. */
    static final int SESSION_INVALID = 200011;

    static class Account {
        String userId, userName, password = "", phone = "", uniId, cardName = "", idCard = "";
        boolean auto;
        final Set<String> tokens = new HashSet<>();
        String token = "";
        final List<JSONObject> subAccounts = new ArrayList<>();
    }

    /** The commands of one area of the SDK (pay, messages, ...), kept in its own file. */
    interface Area {
        Object NOT_MINE = new Object();

        /** The answer's data, or NOT_MINE when the command is another area's. */
        Object handle(int cmd, JSONObject p, Map<String, String> common) throws Refusal, JSONException;
    }

    /** A refused command: its code and message go into the answer entry. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private final String appKey;
    private final PrivateKey privateKey;
    private final JSONObject config;
    /** The other areas' commands, each in its own file; the first that knows a command answers it. */
    final List<Area> areas = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextAltId = 1;
    private String lastAllotted;
    private HttpServer server;
    private ExecutorService executor;

    /** Reads the app key and the private key from the project directory (the working directory). */
    public SdkServer() {
        areas.add(new ReportArea());
        areas.add(new AntiAddictionArea(this));
        areas.add(new PayArea(this));
        areas.add(new CentreArea(this));
        areas.add(new AccountArea(this));
        try {
            appKey = new JSONObject(read("src/main/assets/xw_sdk_config.json"))
                    .getJSONObject("sdkParams").getString("appKey");
            byte[] der = Base64.getMimeDecoder().decode(read("stubs/server/rsa_private_key.txt").trim());
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            config = new JSONObject("{"
                    + "\"serviceinfo\":{\"qq\":\"800000000\",\"qqkey\":\"\",\"qqtips\":\"\",\"phone\":\"4000000000\","
                    + "\"phonetips\":\"\",\"qqgroup\":\"\",\"qqgroupkey\":\"\",\"qqgrouptips\":\"\"},"
                    + "\"idconf\":{\"loginmode\":1,\"regbeforeauth\":0,\"state\":0,\"title\":\"\",\"authtype\":0,"
                    + "\"tipshtml\":\"\",\"tips\":\"\",\"identitytips\":\"\",\"realnameauthloginafter\":0,"
                    + "\"realnamelevel\":0,\"agetipstate\":0,\"agetip\":\"\",\"fcmswitch\":0,\"fcminterval\":0,"
                    + "\"bindphonelevel\":0,\"bindphonehint\":\"\",\"bindphonetip\":0,\"bindphonetipcontent\":\"\","
                    + "\"entergameenable\":1},"
                    + "\"wxconfiginfo\":{\"title\":\"\",\"content\":\"游戏助手\"},"
                    + "\"alt_intro\":{\"brief\":\"\",\"note\":\"\",\"upperlimit\":5},"
                    + "\"altstate\":1,\"isaccelerate\":1,\"speedtype\":1,\"coinpaystate\":0,\"fulicouponstate\":1,"
                    + "\"isonlycoinpay\":0,\"ischanneluserauth\":0,\"cashpackstate\":1}");
        } catch (Exception e) {
            throw new IllegalStateException("sdk server setup: " + e, e);
        }
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /** Starts on 127.0.0.1:port; port 0 takes a free one. */
    public SdkServer start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        area(ReportArea.class).serveFiles(server);
        server.createContext("/notify", area(PayArea.class));
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The area of this type. */
    public <T> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    /** The data answered for cmd 802; a test may change it before the SDK asks. */
    public JSONObject config() {
        return config;
    }

    /** The last SMS code issued for a phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The password of an account, for allotted accounts the generated one; null if none. */
    public synchronized String password(String userName) {
        Account a = accounts.get(userName);
        return a == null ? null : a.password;
    }

    /** The user name of the last allotted account (cmd 120), or null. */
    public synchronized String lastAllotted() {
        return lastAllotted;
    }

    /** Registers an account as if it had signed up; returns its user id. */
    public synchronized String addAccount(String userName, String password, String phone) throws JSONException {
        Account a = newAccount(userName);
        a.password = password == null ? "" : password;
        a.phone = phone == null ? "" : phone;
        return a.userId;
    }

    private void serve(HttpExchange ex) {
        try {
            String query = ex.getRequestURI().getRawQuery();
            if ("POST".equals(ex.getRequestMethod())) {
                query = readAll(ex.getRequestBody());
                if (query.startsWith("?")) {
                    query = query.substring(1);
                }
            }
            String body;
            try {
                body = answer(parseQuery(query));
            } catch (JSONException e) {
                body = "{\"code\":" + REFUSED + ",\"message\":\"bad params\"}";
            }
            reply(ex, 200, "application/json; charset=utf-8", asciiJson(body).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private synchronized String answer(Map<String, String> common) throws JSONException {
        String json = common.get("params");
        String appid = common.get("appid");
        if (appid == null && json != null) { // a command's own appid is left out of the query
            appid = new JSONArray(json).getJSONObject(0).optString("appid");
        }
        String sign = md5(appKey + appid + common.get("channelid") + json);
        if (json == null || !sign.equals(common.get("sign"))) {
            // an object body is the SDK's error form: the request fails with this message
            return new JSONObject().put("code", REFUSED).put("message", "签名错误").toString();
        }
        JSONArray cmds = new JSONArray(json);
        JSONArray result = new JSONArray();
        for (int i = 0; i < cmds.length(); i++) {
            JSONObject cmd = cmds.getJSONObject(i);
            JSONObject entry = new JSONObject().put("cmd", cmd.optInt("cmd"));
            try {
                Object data = handle(cmd.optInt("cmd"), cmd, common);
                entry.put("code", OK).put("message", "").put("data", data);
            } catch (Refusal r) {
                entry.put("code", r.code).put("message", r.getMessage());
            }
            result.put(entry);
        }
        return result.toString();
    }

    Object handle(int cmd, JSONObject p, Map<String, String> common) throws Refusal, JSONException {
        String channel = common.get("channelid");
        switch (cmd) {
            case 802: // config
                return config;
            case 801: // red points of personal center, gifts, service and announcements
                return new JSONArray("[{\"modid\":31,\"state\":1,\"version\":\"1\"},{\"modid\":32,\"state\":1,\"version\":\"1\"},"
                        + "{\"modid\":33,\"state\":0,\"version\":\"1\"},{\"modid\":34,\"state\":1,\"version\":\"1\"}]");
            case 102: // account and password: logs in, or registers a new name
            case 104: {
                String name = p.optString("username");
                String pwd = decrypt(p.optString("password"));
                if (name.isEmpty() || pwd.isEmpty()) {
                    throw new Refusal(REFUSED, "请输入账号和密码");
                }
                Account a = accounts.get(name);
                if (a == null) {
                    a = newAccount(name);
                    a.password = pwd;
                } else if (!a.password.equals(pwd)) {
                    throw new Refusal(REFUSED, "账号或密码错误");
                }
                identity(a, p);
                return user(a, issueToken(a), channel, false);
            }
            case 103: { // token login
                Account a = accounts.get(p.optString("username"));
                String token = decrypt(p.optString("token"));
                if (a == null || !a.tokens.contains(token)) {
                    throw new Refusal(SESSION_INVALID, "登录已过期，请重新登录");
                }
                a.token = token;
                return user(a, token, channel, false);
            }
            case 401: { // send an SMS code; optype 2 (reset) needs a bound phone
                String phone = p.optString("phone");
                if (phone.isEmpty()) {
                    throw new Refusal(REFUSED, "请输入手机号");
                }
                if (p.optInt("optype") == 2 && byPhone(phone) == null) {
                    throw new Refusal(REFUSED, "该手机号未绑定账号");
                }
                smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return new JSONObject();
            }
            case 106: { // phone bound to an account
                Account a = accounts.get(p.optString("username"));
                if (a == null) {
                    throw new Refusal(REFUSED, "账号不存在");
                }
                return new JSONObject().put("phone", a.phone);
            }
            case 101: { // phone and SMS code: logs in, or registers the phone
                String phone = p.optString("phone");
                useCode(phone, p);
                Account a = byPhone(phone);
                if (a == null) { // a phone's account is named by the phone (type 1)
                    a = newAccount(phone);
                    a.phone = phone;
                }
                identity(a, p);
                return user(a, issueToken(a), channel, false);
            }
            case 108: { // new password by phone and SMS code
                String phone = p.optString("phone");
                String pwd = decrypt(p.optString("password"));
                Account a = byPhone(phone);
                if (a == null) {
                    throw new Refusal(REFUSED, "该手机号未绑定账号");
                }
                if (pwd.isEmpty()) {
                    throw new Refusal(REFUSED, "请输入新密码");
                }
                useCode(phone, p);
                a.password = pwd;
                return user(a, issueToken(a), channel, false);
            }
            case 111: { // change password or bind phone, in session; a code binds the phone
                Account a = session(p, common);
                String pwd = decrypt(p.optString("password"));
                String newPwd = decrypt(p.optString("newpassword"));
                String code = decrypt(p.optString("smscode"));
                if (!code.isEmpty() || newPwd.isEmpty()) {
                    useCode(p.optString("phone"), p);
                    Account other = byPhone(p.optString("phone"));
                    if (other != null && other != a) {
                        throw new Refusal(REFUSED, "该手机号已绑定其他账号");
                    }
                    a.phone = p.optString("phone");
                } else if (!a.password.equals(pwd)) {
                    throw new Refusal(REFUSED, "原密码错误");
                }
                if (!newPwd.isEmpty()) {
                    a.password = newPwd;
                }
                return user(a, a.token, channel, false);
            }
            case 120: { // one-tap allotted account, with name and id card when given
                Account a = newAccount(null);
                a.auto = true;
                a.password = randomText(8);
                identity(a, p);
                lastAllotted = a.userName;
                return user(a, issueToken(a), channel, true);
            }
            case 123: { // single-player account of a unique id (loginSingle)
                String uniId = decrypt(p.optString("danjiusername"));
                if (uniId.isEmpty()) {
                    throw new Refusal(REFUSED, "参数错误");
                }
                Account a = null;
                for (Account x : accounts.values()) {
                    if (uniId.equals(x.uniId)) {
                        a = x;
                    }
                }
                if (a == null) {
                    a = newAccount(null);
                    a.uniId = uniId;
                    a.auto = true;
                }
                return user(a, issueToken(a), channel, false);
            }
            case 121: // identity check
                if (p.optString("name").trim().isEmpty() || !p.optString("idcard").matches("\\d{17}[\\dXx]")) {
                    throw new Refusal(REFUSED, "身份信息有误");
                }
                return new JSONObject().put("state", 1);
            case 124: { // sub-account of the session user
                Account a = session(p, common);
                for (JSONObject sub : a.subAccounts) {
                    if (sub.optString("altid").equals(p.optString("altid"))) {
                        return sub;
                    }
                }
                throw new Refusal(REFUSED, "小号不存在");
            }
            case 125: { // new sub-account of the session user
                Account a = session(p, common);
                String name = p.optString("nickname").trim();
                if (name.isEmpty()) {
                    throw new Refusal(REFUSED, "请输入小号名称");
                }
                return addSubAccount(a, name);
            }
            default:
                for (Area area : areas) {
                    Object data = area.handle(cmd, p, common);
                    if (data != Area.NOT_MINE) {
                        return data;
                    }
                }
                throw new Refusal(REFUSED, "unknown cmd " + cmd);
        }
    }

    Account newAccount(String userName) throws JSONException {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.userName = userName != null ? userName : "tr" + a.userId;
        while (userName == null && accounts.containsKey(a.userName)) {
            a.userName = "tr" + a.userId + randomText(2);
        }
        accounts.put(a.userName, a);
        addSubAccount(a, "小号1");
        return a;
    }

    /** Every account starts with one sub-account; the game logs in as a sub-account. */
    JSONObject addSubAccount(Account a, String name) throws JSONException {
        int id = nextAltId++;
        JSONObject sub = new JSONObject().put("altid", String.valueOf(id)).put("nickname", name)
                .put("servername", "").put("status", 1).put("username", a.userId + "_" + id)
                .put("token", randomText(32));
        a.subAccounts.add(sub);
        return sub;
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The account of the command's token, or of the common token when the command has none. */
    Account session(JSONObject p, Map<String, String> common) throws Refusal {
        String token = decrypt(p.has("token") ? p.optString("token") : common.get("token"));
        String name = p.has("username") ? p.optString("username") : common.get("username");
        Account a = name == null ? null : accounts.get(name);
        if (a == null || !a.tokens.contains(token)) {
            throw new Refusal(SESSION_INVALID, "登录已过期，请重新登录");
        }
        return a;
    }

    void useCode(String phone, JSONObject p) throws Refusal {
        String code = decrypt(p.optString("smscode"));
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(REFUSED, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    static void identity(Account a, JSONObject p) {
        if (!p.optString("name").isEmpty() && !p.optString("idcard").isEmpty()) {
            a.cardName = p.optString("name");
            a.idCard = p.optString("idcard");
        }
    }

    String issueToken(Account a) {
        a.token = randomText(32);
        a.tokens.add(a.token);
        return a.token;
    }

    /** The user info as UserInfo reads it (Gson names). */
    static JSONObject user(Account a, String token, String channel, boolean withPassword)
            throws JSONException {
        JSONObject u = new JSONObject().put("userid", a.userId).put("username", a.userName)
                .put("nickname", a.userName).put("token", token).put("userchannelid", channel)
                .put("phone", a.phone).put("isreg", a.idCard.isEmpty() ? 0 : 1).put("name", a.cardName)
                .put("idcard", a.idCard).put("apptoken", token).put("cpuid", a.userId)
                .put("cpapptoken", token).put("isappreg", 0).put("ispassword", a.password.isEmpty() ? 0 : 1)
                .put("isauto", a.auto ? 1 : 0).put("altlist", new JSONArray(a.subAccounts))
                .put("type", a.userName.equals(a.phone) ? 1 : 0);
        if (withPassword) {
            u.put("password", a.password);
        }
        return u;
    }

    /** RSA/ECB/PKCS1Padding with the private key; "" when the text cannot be opened. */
    String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        }
        return sb.toString();
    }

    static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** Sends the answer, of this type, and ends the exchange; an empty body is sent as none. */
    static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Non-ASCII as \\uXXXX, so the SDK reads the body right whatever its default charset. */
    private static String asciiJson(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
