/*
 * Stand-in for the SDK server's anti-addiction side: the play-time check that the session monitor
 * sends as its heartbeat (cmd 1501, FcmControlRequest) and the real-name check of a logged-in
 * player (cmd 113, RealNameCheckRequest). An unverified player is asked to verify at each
 * heartbeat; a minor's play time is the sum of the heartbeat intervals received; a session that
 * a test ended is controlled, and a real-name check in it answers that the player goes offline.
 */
package sdkserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AntiAddictionArea implements SdkServer.Area {

    private final SdkServer server;
    /** Per user name: the seconds a minor may play, and the seconds counted from heartbeats. */
    private final Map<String, Integer> allowed = new HashMap<>();
    private final Map<String, Integer> played = new HashMap<>();
    private final Map<String, Integer> heartbeats = new HashMap<>();
    /** The tokens of the sessions ended on the server. */
    private final Set<String> ended = new HashSet<>();

    AntiAddictionArea(SdkServer server) {
        this.server = server;
    }

    @Override
    public synchronized Object handle(int cmd, JSONObject p, Map<String, String> common) throws SdkServer.Refusal, JSONException {
        if (cmd == 1501) { // heartbeat: play-time control of the session's player
            SdkServer.Account a = server.session(p, common);
            int interval = server.config().getJSONObject("idconf").optInt("fcminterval");
            heartbeats.merge(a.userName, 1, Integer::sum);
            JSONObject answer = new JSONObject().put("fcmstate", 1).put("fcminterval", interval)
                    .put("fcmtype", 0).put("fcmtip", "").put("fcmtip2", "");
            if (allowed.containsKey(a.userName)) {
                played.merge(a.userName, interval, Integer::sum);
            }
            if (ended.contains(a.token)) {
                return answer.put("fcmtype", 1).put("fcmtip", "您的游戏会话已结束").put("fcmtip2", "请完成实名认证");
            } else if (a.idCard.isEmpty()) {
                return answer.put("fcmtype", 1).put("fcmtip", "根据防沉迷规定，请完成实名认证后继续游戏")
                        .put("fcmtip2", "请完成实名认证");
            } else if (timeUp(a)) {
                return answer.put("fcmtype", 1).put("fcmtip", "您今日的游戏时间已用完");
            }
            return answer;
        }
        if (cmd == 113) { // real-name check of the session's player; state 1 sends the player offline
            SdkServer.Account a = server.session(p, common);
            if (p.optString("name").trim().isEmpty() || !p.optString("idcard").matches("\\d{17}[\\dXx]")) {
                throw new SdkServer.Refusal(SdkServer.REFUSED, "身份信息有误");
            }
            a.cardName = p.optString("name");
            a.idCard = p.optString("idcard");
            if (ended.contains(a.token)) {
                return new JSONObject().put("state", 1).put("tip", "您的游戏会话已结束，请退出游戏");
            }
            return timeUp(a) ? new JSONObject().put("state", 1).put("tip", "您今日的游戏时间已用完")
                    : new JSONObject().put("state", 0).put("tip", "");
        }
        return NOT_MINE;
    }

    private boolean timeUp(SdkServer.Account a) {
        return allowed.containsKey(a.userName) && played.get(a.userName) >= allowed.get(a.userName);
    }

    /** Marks a player as a verified minor who may play this many seconds. */
    public synchronized void markMinor(String userName, int seconds) {
        SdkServer.Account a = server.accounts.get(userName);
        a.cardName = "未成年";
        a.idCard = "110101201001011234";
        allowed.put(userName, seconds);
        played.put(userName, 0);
    }

    /** Ends the player's current session. */
    public synchronized void endSession(String userName) {
        ended.add(server.accounts.get(userName).token);
    }

    /** The heartbeats (cmd 1501) received for a player. */
    public synchronized int heartbeats(String userName) {
        return heartbeats.getOrDefault(userName, 0);
    }
}
