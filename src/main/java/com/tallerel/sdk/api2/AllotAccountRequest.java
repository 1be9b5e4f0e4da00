/*
 * Builds a three-command batch, cmd 120 followed by cmds 802 and 208, and sends it with one
 * sendRequest call through a UserSessionRequest.UserSessionTask. Responses are handled by
 * UserSessionRequest.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public class AllotAccountRequest extends UserSessionRequest {

    public AllotAccountRequest() {
    }


    public AllotAccountRequest submit(String name, String idCard) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 120);
        // Name and idcard are sent only as a pair: if either is null or empty, cmd 120 goes out
        // with neither.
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
