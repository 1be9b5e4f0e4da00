/*
 * Queries command 1501 for a username and copies five fields of the JSON reply into a Serializable
 * FcmResponse. queryFcm sends a single map with no token. handleData builds a new FcmResponse only
 * when the data string is non-empty and parses, so getFcmResponse stays null until such a reply
 * arrives. A parse error sets success to false and returns false.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询防沉迷
 */
public class FcmControlRequest extends JsonResponsePackage {

    private FcmResponse fcmResponse;

    public FcmControlRequest queryFcm(String username) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> requestData = new Hashtable<String, Object>();
        // Only the plain username is sent; nothing is encrypted for this command.
        requestData.put("cmd", 1501);
        requestData.put("username", username);
        requestList.add(requestData);
        sendRequest(new FcmControlTask(), requestList);

        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 1501) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    // Each good reply replaces the previous fcmResponse with a new object instead
                    // of updating it.
                    JSONObject jsonObject = new JSONObject(dataJsonStr);
                    FcmResponse fcmResponse = new FcmResponse();
                    // optInt gives 0 for a missing numeric key; for example, a reply without
                    // fcminterval yields interval 0.
                    fcmResponse.setState(jsonObject.optInt("fcmstate"));
                    fcmResponse.setInterval(jsonObject.optInt("fcminterval"));
                    fcmResponse.setType(jsonObject.optInt("fcmtype"));
                    // optString gives an empty string, not null, for a missing tip key.
                    fcmResponse.setTip(jsonObject.optString("fcmtip"));
                    fcmResponse.setTip2(jsonObject.optString("fcmtip2"));
                    setFcmResponse(fcmResponse);
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        }

        return true;
    }

    public FcmResponse getFcmResponse() {
        return fcmResponse;
    }

    public void setFcmResponse(FcmResponse onlineControlResponse) {
        this.fcmResponse = onlineControlResponse;
    }

    class FcmControlTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }

    /**
     * Holds the parsed reply; the fixed serialVersionUID keeps the serialized form's version
     * constant.
     */
    public static class FcmResponse implements Serializable {

        private static final long serialVersionUID = 4574608493207655632L;

        private int state;

        private int interval;

        private int type;

        private String tip;

        private String tip2;

        public int getState() {
            return state;
        }

        public void setState(int fcmState) {
            this.state = fcmState;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int fcmInterval) {
            this.interval = fcmInterval;
        }

        public int getType() {
            return type;
        }

        public void setType(int fcmType) {
            this.type = fcmType;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String fcmTip) {
            this.tip = fcmTip;
        }

        public String getTip2() {
            return tip2;
        }

        public void setTip2(String fcmTip2) {
            this.tip2 = fcmTip2;
        }
    }
}
