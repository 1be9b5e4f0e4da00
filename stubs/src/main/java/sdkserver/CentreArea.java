/*
 * Stand-in for the SDK server's centre side, the screens of the float panel: personal and service
 * messages (cmd 501) and the service messages' read state (502), announcements (808), gifts (603,
 * 602), coupons (303) and shared coupon tasks (809), red packets (1701 screen, 1702 open, 1703
 * withdraw, 1704 record, 810 WeChat bind) and feedback (807). It answers a logged-in player from
 * what a test gave it; each gift code is handed out once.
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CentreArea implements SdkServer.Area {

    private final SdkServer server;
    /** Personal messages (optype 0) and service messages (optype 1), newest first. */
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> serviceMessages = new ArrayList<>();
    private final List<JSONObject> announcements = new ArrayList<>();
    private final List<JSONObject> gifts = new ArrayList<>();
    /** Per gift id, the codes not handed out yet; per gift id and user name, the code given. */
    private final Map<String, LinkedList<String>> giftCodes = new HashMap<>();
    private final Map<String, String> claimed = new HashMap<>();
    /** Coupons of the tabs unused (0), used (1) and expired (2). */
    private final List<List<JSONObject>> coupons = new ArrayList<>();
    private final List<JSONObject> redPackets = new ArrayList<>();
    private final List<JSONObject> redPacketRecord = new ArrayList<>();
    private final Map<String, Integer> packetMoney = new HashMap<>();
    private int balance;
    private String wxAccount = "";
    private final List<String> feedback = new ArrayList<>();
    /** Commands to refuse the next time they come, as a busy server does. */
    private final Set<Integer> busy = new HashSet<>();
    private int nextId = 1;

    CentreArea(SdkServer server) {
        this.server = server;
        for (int i = 0; i < 3; i++) {
            coupons.add(new ArrayList<>());
        }
    }

    /** Adds a personal message, or a service message, as the newest one. */
    public synchronized void message(boolean service, String title, String content) throws JSONException {
        int id = nextId++;
        (service ? serviceMessages : messages).add(0, new JSONObject().put("id", id).put("title", title)
                .put("content", content).put("time", "2026-12-" + (10 + id % 20)));
    }

    /** Adds an announcement published at noon (UTC) of 2026-11-30. */
    public synchronized void announcement(String title, boolean top) throws JSONException {
        announcements.add(new JSONObject().put("title", title).put("publishtime", 1796040000L)
                .put("istop", top ? 1 : 0).put("isnew", 1));
    }

    /** Adds a gift with these codes. */
    public synchronized void gift(String name, String... codes) throws JSONException {
        String gid = "g" + nextId++;
        gifts.add(new JSONObject().put("gid", gid).put("name", name).put("content", name + "：元宝x100")
                .put("total", codes.length));
        giftCodes.put(gid, new LinkedList<>(Arrays.asList(codes)));
    }

    /** Adds a coupon of a tab (0 unused, 1 used, 2 expired); amounts in fen. */
    public synchronized void coupon(int type, int quota, int quotaLevel, String range) throws JSONException {
        coupons.get(type).add(new JSONObject().put("coupon", "c" + nextId++).put("quota", quota)
                .put("quotalevel", quotaLevel).put("content", "代金券").put("timestring", "2026.12.01-2026.12.31")
                .put("range", range));
    }

    /** Adds an unopened red packet of a tab (1 grade, 2 recharge, 3 welfare) holding money fen. */
    public synchronized void redPacket(int typeId, String title, int money) throws JSONException {
        String packId = "p" + nextId++;
        redPackets.add(new JSONObject().put("packid", packId).put("classid", 1).put("typeid", typeId)
                .put("state", 1).put("statestr", "领取").put("title", title).put("describe", money / 100 + "元"));
        packetMoney.put(packId, money);
    }

    /** Refuses the next call of this command. */
    public synchronized void busyOnce(int cmd) {
        busy.add(cmd);
    }

    /** The red packet balance in fen. */
    public synchronized int balance() {
        return balance;
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    @Override
    public synchronized Object handle(int cmd, JSONObject p, Map<String, String> common)
            throws SdkServer.Refusal, JSONException {
        if (busy.remove(cmd)) {
            throw new SdkServer.Refusal(SdkServer.REFUSED, "服务器繁忙");
        }
        switch (cmd) {
            case 501: // messages: optype 0 personal, 1 service
                server.session(p, common);
                return page(p.optInt("optype") == 1 ? serviceMessages : messages, p);
            case 502: { // the newest service message, unread when newer than stime; null when none
                server.session(p, common);
                if (serviceMessages.isEmpty()) {
                    return JSONObject.NULL;
                }
                JSONObject last = serviceMessages.get(0);
                return new JSONObject().put("msgid", last.getInt("id")).put("msg", last.getString("title"))
                        .put("time", last.getString("time"))
                        .put("unreadstate", last.getInt("id") > p.optLong("stime") ? 1 : 0);
            }
            case 808: // announcements
                server.session(p, common);
                return page(announcements, p);
            case 603: { // gifts as this player sees them
                String user = server.session(p, common).userName;
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject g : gifts) {
                    list.add(giftFor(g, user));
                }
                return page(list, p);
            }
            case 602: { // claim a gift: its next code, once per player
                String user = server.session(p, common).userName;
                for (JSONObject g : gifts) {
                    if (g.getString("gid").equals(p.optString("gid"))) {
                        String key = g.getString("gid") + "/" + user;
                        if (!claimed.containsKey(key)) {
                            if (giftCodes.get(g.getString("gid")).isEmpty()) {
                                throw new SdkServer.Refusal(SdkServer.REFUSED, "礼包已领完");
                            }
                            claimed.put(key, giftCodes.get(g.getString("gid")).removeFirst());
                        }
                        return giftFor(g, user);
                    }
                }
                throw new SdkServer.Refusal(SdkServer.REFUSED, "礼包不存在");
            }
            case 303: { // coupons of a tab
                server.session(p, common);
                int type = p.optInt("optype");
                return page(type >= 0 && type < 3 ? coupons.get(type) : new ArrayList<>(), p);
            }
            case 809: // a shared coupon task
                server.session(p, common);
                return new JSONObject();
            case 1701: { // the red packet screen
                server.session(p, common);
                JSONArray[] tabs = {new JSONArray(), new JSONArray(), new JSONArray()};
                for (JSONObject packet : redPackets) {
                    tabs[packet.getInt("typeid") - 1].put(packet);
                }
                return new JSONObject().put("total_money", balance).put("bonus_pool", 100000)
                        .put("endtime", 86400).put("isbindwx", wxAccount.isEmpty() ? 0 : 1)
                        .put("wxaccount", wxAccount).put("rule", "<b>红包规则</b>")
                        .put("redpack1", tabs[0].toString()).put("redpack2", tabs[1].toString())
                        .put("redpack3", tabs[2].toString());
            }
            case 1702: { // open a red packet: its money goes to the balance
                server.session(p, common);
                for (JSONObject packet : redPackets) {
                    if (packet.getString("packid").equals(p.optString("packid"))) {
                        if (packet.getInt("state") != 1) {
                            throw new SdkServer.Refusal(SdkServer.REFUSED, "红包已领取");
                        }
                        int money = packetMoney.get(packet.getString("packid"));
                        packet.put("state", 2).put("statestr", "已领取");
                        balance += money;
                        redPacketRecord.add(0, new JSONObject().put("first", packet.getString("title"))
                                .put("second", "+" + money / 100.0 + "元").put("third", "2026-12-12"));
                        return new JSONObject(packet.toString()).put("total_money", balance)
                                .put("bonus_pool", 100000).put("content", "");
                    }
                }
                throw new SdkServer.Refusal(SdkServer.REFUSED, "红包不存在");
            }
            case 1703: { // withdraw money fen of the balance to the bound WeChat account
                server.session(p, common);
                int money = Integer.parseInt(p.optString("money", "0"));
                if (wxAccount.isEmpty()) {
                    throw new SdkServer.Refusal(300001, "请先绑定微信");
                }
                if (money <= 0 || money > balance) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "余额不足");
                }
                balance -= money;
                redPacketRecord.add(0, new JSONObject().put("first", "提现").put("second", "-" + money / 100.0 + "元")
                        .put("third", "2026-12-12"));
                return new JSONObject().put("total_money", balance).put("buttontxt", "提现成功，请在微信中查收");
            }
            case 1704: // red packet record
                server.session(p, common);
                return new JSONArray(redPacketRecord);
            case 810: { // bind a WeChat account for withdrawals
                server.session(p, common);
                if (p.optString("content").trim().isEmpty()) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "请输入微信号");
                }
                wxAccount = p.optString("content").trim();
                return new JSONObject().put("wxbindcode", "WX" + nextId++).put("wxbindtitle", "绑定微信")
                        .put("wxbindtip", "复制绑定码发送到公众号");
            }
            case 807: // feedback
                server.session(p, common);
                if (p.optString("content").trim().isEmpty()) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "请输入反馈内容");
                }
                feedback.add(p.optString("content"));
                return new JSONObject();
            default:
                return NOT_MINE;
        }
    }

    /** A gift with this player's status: 2 with the code when claimed, 1 while codes are left, else 3. */
    private JSONObject giftFor(JSONObject gift, String user) throws JSONException {
        String gid = gift.getString("gid");
        String code = claimed.get(gid + "/" + user);
        int remain = giftCodes.get(gid).size();
        return new JSONObject(gift.toString()).put("remain", remain).put("code", code == null ? "" : code)
                .put("status", code != null ? 2 : remain > 0 ? 1 : 3);
    }

    /** A page of items by page number and page size, as PagedResult reads it. */
    private static JSONObject page(List<JSONObject> items, JSONObject p) throws JSONException {
        int size = Math.max(1, p.optInt("pagesize", 10));
        int from = Math.min(items.size(), (Math.max(1, p.optInt("page", 1)) - 1) * size);
        int to = Math.min(items.size(), from + size);
        JSONArray list = new JSONArray(items.subList(from, to));
        return new JSONObject().put("list", list).put("total", items.size()).put("hasnext", to < items.size() ? 1 : 0)
                .put("lastid", to > 0 ? String.valueOf(to) : "0");
    }
}
