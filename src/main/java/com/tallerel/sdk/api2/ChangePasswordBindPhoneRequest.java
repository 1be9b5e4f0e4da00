/*
 * Changes a user's password with one cmd 111 request that carries the username, the old and new
 * passwords, the token, a phone number and an SMS code. On a non-empty reply it parses the
 * returned user data into a UserInfo. changePassword builds the parameter table, hands it with an
 * Endpoint to the inherited sendRequest and returns this. handleData then processes the reply for
 * the caller to read through getUserInfo.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class ChangePasswordBindPhoneRequest extends JsonResponsePackage {
    private UserInfo userInfo;

    public ChangePasswordBindPhoneRequest changePassword(String username, String password, String newPassword, String token, String phone, String smscode){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 111);
        params.put("username", username);
        // An empty or null password is sent as an empty string and is not encrypted; any other
        // value goes through RSAUtil.getRSAEncrypt. newpassword follows the same rule.
        params.put("password", TextUtils.isEmpty(password)?"":RSAUtil.getRSAEncrypt(password));
        params.put("newpassword", TextUtils.isEmpty(newPassword)?"":RSAUtil.getRSAEncrypt(newPassword));
        params.put("token", RSAUtil.getRSAEncrypt(token));
        // Unlike the token and SMS code, the phone is sent unencrypted.
        params.put("phone", phone == null ? "" : phone);
        params.put("smscode", RSAUtil.getRSAEncrypt(smscode));
        requestList.add(params);

        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        if (cmd == 111 && !TextUtils.isEmpty(dataJsonStr)){
            setUserInfo(UserInfo.fromGson(dataJsonStr));
            setSuccess(true);
        }
        // True is returned for every cmd; success is set only when cmd 111 comes back with data.
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
