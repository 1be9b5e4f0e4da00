/*
 * Checks one order by its ID with command 202 and, in the same batch, fetches the user's details
 * with command 117 using the username and an RSA-encrypted token. handleData fills the order
 * fields and the message text from the 202 reply and a UserInfo from the 117 reply. Either reply
 * can set success to true. A parse error in either one sets success to false and returns false.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询请求
 */
public class OrderQueryRequest extends JsonResponsePackage {

    private int state;

    private int money;

    private int classId;

    private String tips;

    private String timeString;

    private UserInfo userInfo;

    public OrderQueryRequest queryOrder(String orderId, String username, String token) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> requestData = new Hashtable<String, Object>();
        // The order ID is sent in plain text; only the token in the second command is encrypted.
        requestData.put("cmd", 202);
        requestData.put("orderid", orderId);
        requestList.add(requestData);

        requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 117);
        requestData.put("username", username);
        requestData.put("token", RSAUtil.getRSAEncrypt(token));
        requestList.add(requestData);

        sendRequest(new OrderQueryTask(), requestList);
        return this;
    }
    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 202) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(dataJsonStr);
                    setState(jsonObject.optInt("state"));
                    setMoney(jsonObject.optInt("money"));
                    // classid and tips get explicit defaults of 0 and an empty string, which are
                    // the same values optInt and optString would give anyway.
                    setClassId(jsonObject.optInt("classid", 0));
                    setTips(jsonObject.optString("tips", ""));
                    // timestring is kept as the raw string; no date parsing happens here.
                    setTimeString(jsonObject.optString("timestring"));
                    // Only the 202 branch stores the server message; the msg of any other reply is
                    // ignored.
                    setMessage(msg);
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            } else {
                // No order state came back, so the user reply cannot make the query a success.
                return false;
            }
        } else if (cmd == 117) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    // Any exception from fromGson, not only a JSON error, is treated as a failed
                    // reply.
                    setUserInfo(UserInfo.fromGson(dataJsonStr));
                    setSuccess(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        }

        // Reached for a good 202 or 117 reply, an empty 117 reply, and any other cmd.
        return true;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class OrderQueryTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }
}
