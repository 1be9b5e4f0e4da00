/*
 * Submits a name and idcard pair with cmd 121 and turns the server's reply into a pass or fail
 * flag. verifyIdentity sends the request. handleData reads the integer state field, counts only 1
 * as success, and copies any non-empty server message.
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

public class IdentityVerifyRequest  extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }

    }

    public IdentityVerifyRequest() {
    }

    public IdentityVerifyRequest verifyIdentity(String name, String idCard) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 121);
        // Both values are always put, unlike in the registration requests, so neither may be null,
        // because Hashtable rejects null values.
        params.put("name", name);
        params.put("idcard", idCard);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }


    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 121 && !TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject json = new JSONObject(dataJsonStr);
                int state = json.getInt("state");
                setSuccess(state == 1);
                if (!TextUtils.isEmpty(msg)) {
                    setMessage(msg);
                }
            } catch (JSONException e) {
                // A missing or non-integer state field lands here, leaving success and message as
                // they were; true is still returned.
                e.printStackTrace();
            }
        }
        return true;
    }

}
