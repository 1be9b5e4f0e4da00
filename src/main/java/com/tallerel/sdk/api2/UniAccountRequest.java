/*
 * Looks up the account tied to a uniId with cmd 123 and keeps the returned user. fetchUniAccount
 * sends one request with the id encrypted. handleData builds a UserInfo with UserInfo.fromGson,
 * stores it and marks success.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.net.api.ApiConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class UniAccountRequest extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }

    }

    private UserInfo userInfo;

    public UniAccountRequest() {
    }



    public UniAccountRequest fetchUniAccount(String uniId){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 123);
        // The uniId is sent under the key danjiusername after passing through
        // RSAUtil.getRSAEncrypt.
        params.put("danjiusername", RSAUtil.getRSAEncrypt(uniId));
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }



    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        // Other commands or empty data leave userInfo unset, and handleData returns true in that
        // case.
        if (cmd == 123 && !TextUtils.isEmpty(dataJsonStr)) {
            setUserInfo(UserInfo.fromGson(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
