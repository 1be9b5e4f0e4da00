/*
 * Stand-in server commands of the account-security screens (part of the stand-in for the SDK's
 * own server, see SdkServer): password change with the old password (107), phone bind and rebind
 * with SMS codes (109) and the identity query (112); the identity is given through cmd 113
 * (AntiAddictionArea) and WeChat is bound through cmd 810 (CentreArea).
 */
package sdkserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class AccountArea implements SdkServer.Area {
    private final SdkServer server;

    AccountArea(SdkServer server) {
        this.server = server;
    }

    @Override
    public Object handle(int cmd, JSONObject p, Map<String, String> common) throws SdkServer.Refusal, JSONException {
        String channel = common.get("channelid");
        switch (cmd) {
            case 107: { // new password with the old one
                SdkServer.Account a = server.accounts.get(p.optString("username"));
                String pwd = server.decrypt(p.optString("password"));
                String newPwd = server.decrypt(p.optString("newpassword"));
                if (a == null || !a.password.equals(pwd)) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "原密码错误");
                }
                if (newPwd.isEmpty()) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "请输入新密码");
                }
                a.password = newPwd;
                return SdkServer.user(a, a.token, channel, false);
            }
            case 109: { // bind a phone; a bound phone's code comes first, then the new phone's
                SdkServer.Account a = server.session(p, common);
                String phone = p.optString("phone");
                String code = server.decrypt(p.optString("smscode"));
                String expected = (a.phone.isEmpty() ? "" : server.smsCodes.get(a.phone)) + server.smsCodes.get(phone);
                if (phone.isEmpty() || code.isEmpty() || !code.equals(expected)) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "验证码错误");
                }
                SdkServer.Account other = server.byPhone(phone);
                if (other != null && other != a) {
                    throw new SdkServer.Refusal(SdkServer.REFUSED, "该手机号已绑定其他账号");
                }
                server.smsCodes.remove(a.phone);
                server.smsCodes.remove(phone);
                a.phone = phone;
                return SdkServer.user(a, a.token, channel, false);
            }
            case 112: { // identity of the session user
                SdkServer.Account a = server.session(p, common);
                return new JSONObject().put("state", a.idCard.isEmpty() ? 0 : 1).put("name", a.cardName)
                        .put("idcard", a.idCard);
            }
            default:
                return NOT_MINE;
        }
    }
}
