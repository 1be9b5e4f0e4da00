/*
 * Submits a name and an ID card number with cmd 113 for real-name verification and reads back an
 * integer state and a tip text. verifyRealName sends one table that also holds the encrypted
 * token. handleData stores state in forceOffline and tip in offlineTips, which callers read
 * through the getters.
 */
package com.tallerel.sdk.api2;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameCheckRequest extends JsonResponsePackage {

    /**
     * Holds the reply's "state" value; it is 0 when the key is absent.
     */
    private int forceOffline;
    /**
     * Holds the reply's "tip" text; it is an empty string when the key is absent.
     */
    private String offlineTips;

    public RealNameCheckRequest verifyRealName(String username,String token, String name, String idcard){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 113);
        params.put("username", username);
        params.put("token", RSAUtil.getRSAEncrypt(token));
        params.put("name", name);
        params.put("idcard", idcard);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        // There is no empty-data check: an empty dataJsonStr makes the JSONObject constructor
        // throw JSONException, which is caught below, so success stays unset.
        if (cmd == 113){
            try {
                JSONObject dataJsonObj = new JSONObject(dataJsonStr);
                setForceOffline(dataJsonObj.optInt("state"));
                setOfflineTips(dataJsonObj.optString("tip"));
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public int getForceOffline() {
        return forceOffline;
    }

    public void setForceOffline(int forceOffline) {
        this.forceOffline = forceOffline;
    }

    public String getOfflineTips() {
        return offlineTips;
    }

    public void setOfflineTips(String offlineTips) {
        this.offlineTips = offlineTips;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
