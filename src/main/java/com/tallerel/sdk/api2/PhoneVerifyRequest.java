/*
 * Asks the server to send an SMS code to a phone with one cmd 401 request. The request carries the
 * username, the encrypted token, the phone and an optype value. Success is set on any cmd 401
 * reply, since its data is never read.
 */
package com.tallerel.sdk.api2;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

public class PhoneVerifyRequest extends JsonResponsePackage {

    public PhoneVerifyRequest sendSmsCode(String userName, String token, String phone,int optType){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 401);
        params.put("username", userName);
        params.put("token", RSAUtil.getRSAEncrypt(token));
        // userName and phone must be non-null: Hashtable.put rejects null values, and no
        // substitution is made here.
        params.put("phone", phone);
        params.put("optype", optType);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        if (cmd == 401){
            setSuccess(true);
        }
        return true;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
