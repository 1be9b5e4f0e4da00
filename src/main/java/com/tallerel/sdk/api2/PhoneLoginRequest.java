/*
 * Logs in with a phone number, password and SMS code via cmd 108 and keeps the returned user.
 * login sends one request to ApiConfig's server URL. handleData builds a UserInfo from the
 * response JSON with UserInfo.fromGson, stores it and marks success.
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

public class PhoneLoginRequest extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }

    }

    private UserInfo userInfo;

    public PhoneLoginRequest() {
    }



    public PhoneLoginRequest login(String phone, String password, String smscode){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 108);
        params.put("phone", phone);
        // Password and smscode both go through RSAUtil.getRSAEncrypt, while the phone number is
        // sent as given.
        params.put("password", RSAUtil.getRSAEncrypt(password));
        params.put("smscode", RSAUtil.getRSAEncrypt(smscode));
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }


    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        // Empty data or any other cmd leaves userInfo unset and success unchanged, and true is
        // returned either way.
        if (cmd == 108 && !TextUtils.isEmpty(dataJsonStr)) {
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
