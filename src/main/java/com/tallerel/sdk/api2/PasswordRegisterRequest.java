/*
 * Registers a username and password account with cmd 102 and sends cmds 802 and 208 in the same
 * batch, all through a UserSessionRequest.UserSessionTask.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class PasswordRegisterRequest extends UserSessionRequest {

    public PasswordRegisterRequest() {
    }

    public PasswordRegisterRequest register(String username, String password, String name, String idCard) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 102);
        params.put("username", username);
        // Only the password is passed through RSAUtil.getRSAEncrypt; username, name and idcard go
        // as given.
        params.put("password", RSAUtil.getRSAEncrypt(password));
        // Name and idcard are added only when both are non-empty.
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
