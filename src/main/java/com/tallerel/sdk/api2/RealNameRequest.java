/*
 * Asks command 112 for a user's real-name record, sending the username and an RSA-encrypted token,
 * and keeps the state, name and ID card number from the reply. handleData returns true for every
 * input. A parse error is only printed, leaving the fields and success as they were.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询实名认证信息
 */
public class RealNameRequest extends JsonResponsePackage {

    private int state;

    private String name;

    private String idcard;

    public RealNameRequest queryRealName(String username, String token) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 112);
        requestData.put("username", username);
        requestData.put("token", RSAUtil.getRSAEncrypt(token));
        requestList.add(requestData);
        sendRequest(new RealNameTask(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 112) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(dataJsonStr);
                    // A missing state reads as 0 and a missing name or idcard as an empty string,
                    // and such a reply still counts as success.
                    setState(jsonObject.optInt("state"));
                    setName(jsonObject.optString("name"));
                    setIdcard(jsonObject.optString("idcard"));
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    class RealNameTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }
}
