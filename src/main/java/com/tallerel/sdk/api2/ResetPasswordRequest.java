/*
 * Resets a password by phone with one cmd 108 request that carries the phone, the encrypted new
 * password and the encrypted SMS code. On a non-empty reply it parses the returned user data into
 * a UserInfo. No username or token is sent, unlike in the change-password request.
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

public class ResetPasswordRequest extends JsonResponsePackage {
    private UserInfo userInfo;

    public ResetPasswordRequest resetPassword(String phone, String smsCode, String newPwd){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 108);
        // The phone is sent in plain text and must be non-null for Hashtable.put.
        params.put("phone", phone);
        // The new password is sent under the key "password" and is encrypted without the empty
        // check that ChangePasswordBindPhoneRequest makes.
        params.put("password", RSAUtil.getRSAEncrypt(newPwd));
        params.put("smscode", RSAUtil.getRSAEncrypt(smsCode));
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        // Success is set only when data comes back; an empty cmd 108 reply leaves userInfo
        // unchanged.
        if (cmd == 108 && !TextUtils.isEmpty(dataJsonStr)){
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

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
