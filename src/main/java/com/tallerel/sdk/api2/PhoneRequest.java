/*
 * Looks up the phone number tied to a username with cmd 106. fetchPhone sends the request.
 * handleData reads the phone string from the response JSON into the phone field and sets success.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.net.api.ApiConfig;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRequest extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }

    }

    private String phone;

    public PhoneRequest() {
    }



    public PhoneRequest fetchPhone(String username){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 106);
        params.put("username", username);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }


    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        // Only non-empty 106 data is parsed; anything else returns true with phone left as it was.
        if (cmd == 106 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject json = new JSONObject(dataJsonStr);
                setPhone(json.getString("phone"));
                setSuccess(true);
            } catch (JSONException e) {
                // Malformed JSON or a missing phone field sets success false and returns false,
                // the only path in this method that returns false.
                e.printStackTrace();
                setSuccess(false);
                return  false;
            }
        }
        return true;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
