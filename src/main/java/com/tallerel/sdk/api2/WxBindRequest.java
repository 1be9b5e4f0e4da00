/*
 * Submits a Wx account with cmd 810 and keeps the three strings the server returns: a bind code, a
 * title and a tip. bindWx sends the request to ApiConfig's server URL. handleData reads
 * wxbindcode, wxbindtitle and wxbindtip from the response JSON and sets success once all three are
 * read.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.net.api.ApiConfig;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class WxBindRequest extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }

    }

    private String wxBindCode;
    private String wxBindTitle;
    private String wxBindTip;

    public WxBindRequest() {
    }

    public WxBindRequest bindWx(String wxAccount){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 810);
        // The account is sent unencrypted under the key content, and it must not be null because
        // Hashtable rejects null values.
        params.put("content", wxAccount);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 810 && !TextUtils.isEmpty(dataJsonStr)) {
            try{
                JSONObject object = new JSONObject(dataJsonStr);
                // Each getString throws on a missing key, which jumps to the catch and skips
                // setSuccess(true); fields read before the failure keep their values.
                setWxBindCode(object.getString("wxbindcode"));
                setWxBindTitle(object.getString("wxbindtitle"));
                setWxBindTip(object.getString("wxbindtip"));
                setSuccess(true);
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }


    public String getWxBindCode() {
        return wxBindCode;
    }

    public void setWxBindCode(String wxBindCode) {
        this.wxBindCode = wxBindCode;
    }

    public String getWxBindTitle() {
        return wxBindTitle;
    }

    public void setWxBindTitle(String wxBindTitle) {
        this.wxBindTitle = wxBindTitle;
    }

    public String getWxBindTip() {
        return wxBindTip;
    }

    public void setWxBindTip(String wxBindTip) {
        this.wxBindTip = wxBindTip;
    }
}
