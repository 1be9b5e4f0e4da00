/*
 * Registers an account from a phone number and SMS code with cmd 101. Cmds 802 and 208 follow it
 * in one sendRequest through a UserSessionRequest.UserSessionTask.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class PhoneRegisterRequest extends UserSessionRequest {

    public PhoneRegisterRequest() {
    }

    public PhoneRegisterRequest register(String phone, String smscode, String name, String idCard) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 101);
        params.put("phone", phone);
        // The SMS code is encrypted with RSAUtil.getRSAEncrypt; the phone number is sent as given.
        params.put("smscode", RSAUtil.getRSAEncrypt(smscode));
        // Name and idcard are sent together or not at all.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)){
            params.put("name", name);
            params.put("idcard", idCard);
        }
        requestList.add(params);
        params = new Hashtable();
        params.put("cmd", 802);
        requestList.add(params);
        params = new Hashtable();
        params.put("cmd", 208);
        requestList.add(params);
        sendRequest(new UserSessionRequest.UserSessionTask(), requestList);
        return this;
    }
}
