/*
 * Stand-in for the pay part of the SDK's own server: pay types (208), the player's assets (301
 * coupons, 205 first pay, 206 money to pay, 105 coins), usable coupons (302), order creation (201,
 * 203 with coins), the order query (202 with 117, the user info) and the pay channels' notice
 * (/notify?orderid=, opened by the pay stand-ins when a test has set them to paid). Coins, coupons
 * and orders live in memory; an order keeps the coupon it used, which is spent once it is paid.
 * A WeChat plugin order names the plugin package this server serves (/download/wxplugin.apk).
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayArea implements SdkServer.Area, HttpHandler {

    private final SdkServer server;
    private final JSONArray payTypes;
    /** The channel that runs an asked pay type: 2 Alipay, 12/13 Ipaynow, 16/20 the WeChat pay plugin. */
    private final Map<Integer, Integer> channels = new HashMap<>();
    private final Map<String, Float> coins = new HashMap<>();
    private final Map<String, List<JSONObject>> coupons = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private int nextId = 1;
    private boolean takeNotices = true;
    private String plugPath = "/download/wxplugin.apk";

    PayArea(SdkServer server) {
        this.server = server;
        try {
            payTypes = new JSONArray("[{\"paytype\":2,\"state\":1},{\"paytype\":3,\"state\":1}]");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        channels.put(2, 2);
        channels.put(3, 16);
    }

    /** The pay types answered for cmd 208; a test may change them before the SDK asks. */
    public JSONArray payTypes() {
        return payTypes;
    }

    /** Orders of the asked pay type (2 Alipay, 3 WeChat) go to this channel. */
    public synchronized void channel(int payType, int channel) {
        channels.put(payType, channel);
    }

    /** Whether the pay channels' notices are taken; a test may drop them, as when one is lost. */
    public synchronized void takeNotices(boolean take) {
        takeNotices = take;
    }

    /** The path on this server of the plugin package that WeChat orders name; a test may name one it lacks. */
    public synchronized void plugPath(String path) {
        plugPath = path;
    }

    public synchronized void giveCoins(String userName, float amount) {
        coins.put(userName, coinsOf(userName) + amount);
    }

    /** Gives the player a coupon of quota (fen) off an order of at least level (fen); returns its id. */
    public synchronized String giveCoupon(String userName, int quota, int level) throws JSONException {
        String id = "c" + nextId++;
        couponsOf(userName).add(new JSONObject().put("coupon", id).put("quota", quota).put("quotalevel", level)
                .put("timestring", "2026-12-31").put("content", "").put("range", ""));
        return id;
    }

    /** A copy of the order of the game's order id, or null. */
    public synchronized JSONObject order(String appOrderId) throws JSONException {
        for (JSONObject o : orders.values()) {
            if (appOrderId.equals(o.optString("apporderid"))) {
                return new JSONObject(o.toString());
            }
        }
        return null;
    }

    @Override
    public synchronized Object handle(int cmd, JSONObject p, Map<String, String> common) throws SdkServer.Refusal, JSONException {
        switch (cmd) {
            case 208:
                return payTypes;
            case 301:
                return new JSONObject().put("total", usable(user(p, common), p.optInt("money")).length());
            case 205: {
                String name = user(p, common);
                for (JSONObject o : orders.values()) {
                    if (name.equals(o.optString("username")) && o.optInt("state") == 1) {
                        return new JSONObject().put("state", 0);
                    }
                }
                return new JSONObject().put("state", 1);
            }
            case 206:
                user(p, common);
                return new JSONObject().put("money", p.optInt("money"));
            case 105:
                return new JSONObject().put("coin", coinsOf(user(p, common)));
            case 302: {
                JSONArray list = p.optInt("page") > 1 ? new JSONArray() : usable(user(p, common), p.optInt("money"));
                return new JSONObject().put("list", list).put("total", list.length()).put("hasnext", 0).put("lastid", "");
            }
            case 201:
                return createOrder(p, common);
            case 203: {
                String name = user(p, common);
                int coin = p.optInt("coin");
                if (coin <= 0) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "金额错误");
                }
                if (coinsOf(name) < coin) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "平台币余额不足");
                }
                coins.put(name, coinsOf(name) - coin);
                JSONObject order = newOrder(name, p, 99999, coin * 100);
                order.put("state", 1);
                return new JSONObject().put("coin", coinsOf(name)).put("orderid", order.getString("orderid"));
            }
            case 202: {
                JSONObject order = orders.get(p.optString("orderid"));
                if (order == null) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "订单不存在");
                }
                return new JSONObject().put("state", order.optInt("state")).put("money", order.optInt("money"))
                        .put("classid", 0).put("tips", "").put("timestring", "");
            }
            case 117: {
                SdkServer.Account a = server.session(p, common);
                return SdkServer.user(a, a.token, common.get("channelid"), false).put("coin", coinsOf(a.userName));
            }
            default:
                return NOT_MINE;
        }
    }

    private JSONObject createOrder(JSONObject p, Map<String, String> common) throws SdkServer.Refusal, JSONException {
        String name = user(p, common);
        int money = p.optInt("money");
        if (money <= 0) {
            throw new SdkServer.Refusal(SdkServer.REFUSED, "金额错误");
        }
        Integer channel = channels.get(p.optInt("paytype"));
        if (channel == null) {
            throw new SdkServer.Refusal(SdkServer.REFUSED, "暂不支持此支付方式");
        }
        String couponId = p.optString("coupon");
        if (!couponId.isEmpty()) {
            JSONObject coupon = find(usable(name, money), couponId);
            if (coupon == null) {
                throw new SdkServer.Refusal(SdkServer.REFUSED, "代金券不可用");
            }
            money -= coupon.optInt("quota");
        }
        JSONObject order = newOrder(name, p, channel, money);
        String id = order.getString("orderid");
        String here = "http://127.0.0.1:" + server.getPort();
        String notify = here + "/notify?orderid=" + id;
        String payData;
        if (channel == 16 || channel == 20) {
            payData = new JSONObject().put("plugpackage", "wxpay.plugin").put("plugurl", here + plugPath).put("plugcode", 1)
                    .put("notifyurl", notify).toString();
        } else {
            payData = "out_trade_no=" + id + "&total_amount=" + money + "&notify_url=" + notify;
        }
        return new JSONObject().put("orderid", id).put("paytype", channel).put("channelorderid", "")
                .put("paydata", payData).put("infojson", "{\"ispayreport\":1}");
    }

    private JSONObject newOrder(String name, JSONObject p, int payType, int money) throws JSONException {
        JSONObject order = new JSONObject().put("orderid", "T" + nextId++).put("username", name)
                .put("paytype", payType).put("money", money).put("coupon", p.optString("coupon"))
                .put("apporderid", p.optString("apporderid")).put("state", 0);
        orders.put(order.getString("orderid"), order);
        return order;
    }

    /** The pay channel's notice: the order is paid and its coupon spent. */
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String id = query == null ? "" : query.replace("orderid=", "");
        synchronized (this) {
            JSONObject order = orders.get(id);
            if (order != null && takeNotices) {
                try {
                    order.put("state", 1);
                    couponsOf(order.optString("username")).remove(find(new JSONArray(couponsOf(order.optString("username"))),
                            order.optString("coupon")));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        SdkServer.reply(ex, 200, "text/plain", "success".getBytes("UTF-8"));
    }

    /** The user name of the command's session. */
    private String user(JSONObject p, Map<String, String> common) throws SdkServer.Refusal {
        return server.session(p, common).userName;
    }

    private float coinsOf(String name) {
        Float c = coins.get(name);
        return c == null ? 0 : c;
    }

    private List<JSONObject> couponsOf(String name) {
        if (!coupons.containsKey(name)) {
            coupons.put(name, new ArrayList<JSONObject>());
        }
        return coupons.get(name);
    }

    /** The player's coupons that an order of this money may use. */
    private JSONArray usable(String name, int money) {
        JSONArray list = new JSONArray();
        for (JSONObject c : couponsOf(name)) {
            if (c.optInt("quotalevel") <= money) {
                list.put(c);
            }
        }
        return list;
    }

    private static JSONObject find(JSONArray list, String couponId) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("coupon").equals(couponId)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }
}
