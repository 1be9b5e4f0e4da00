/*
 * Creates a coin order with one cmd 203 request and reads back a coin amount and an order id.
 * createCoinOrder fills the table, sends it through Endpoint and returns this. After handleData
 * has run for the reply, getCoin and getOrderId return the parsed values.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class CoinOrderRequest extends JsonResponsePackage {

    private int coin;
    private String orderId;

    public CoinOrderRequest createCoinOrder(String username, String token, long appid, int target,
                                            int coin, String apporderid, String serverid, String roleId, String roleName,
                                            String coupon, String ext,
                                            String userid, String servername, String rolelevel) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 203);
        // As in PayOrderRequest, null string arguments become empty strings so every key is sent.
        params.put("username", username == null ? "" : username);
        // The token is encrypted with RSAUtil and gets no null-to-empty substitution, unlike the
        // string fields below.
        params.put("token",RSAUtil.getRSAEncrypt(token));
        params.put("appid", appid);
        params.put("target", target);
        params.put("coin", coin);
        params.put("apporderid", apporderid == null ? "" : apporderid);
        params.put("serverid", serverid == null ? "" : serverid);
        // The roleId argument is sent under the key "role".
        params.put("role", roleId == null ? "" : roleId);
        params.put("rolename", roleName == null ? "" : roleName);
        params.put("coupon", coupon == null ? "" : coupon);
        params.put("ext", ext == null ? "" : ext);
        params.put("userid", userid == null?"":userid);
        params.put("servername", servername==null?"":servername);
        // The substitutions matter because Hashtable.put throws NullPointerException on a null
        // value.
        params.put("rolelevel", rolelevel==null?"":rolelevel);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 203 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // optInt and optString give 0 and an empty string for a missing key, so a reply
                // without coin or orderid still sets success.
                setCoin(jsonObject.optInt("coin"));
                setOrderId(jsonObject.optString("orderid"));

                setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True is returned whatever cmd the reply carries.
        return true;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
