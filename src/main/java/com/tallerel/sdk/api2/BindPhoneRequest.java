/*
 * Sends command 109 with the username, the phone number, and the RSA-encrypted token and SMS code,
 * then turns a non-empty reply into a UserInfo. The batch holds a single map, and handleData
 * ignores any other cmd.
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

/**
 * 绑定手机
 */
public class BindPhoneRequest extends JsonResponsePackage {

    private UserInfo userInfo;

    public BindPhoneRequest bindPhone(
            String username, String token, String phone, String smsCode) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 109);
        requestData.put("username", username);
        requestData.put("token", RSAUtil.getRSAEncrypt(token));
        requestData.put("phone", phone);
        // Both the token and the SMS code are encrypted; username and phone are sent as given.
        requestData.put("smscode", RSAUtil.getRSAEncrypt(smsCode));
        requestList.add(requestData);
        sendRequest(new BindPhoneTask(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 109) {
            // An empty reply leaves userInfo unchanged and does not set success, and handleData
            // still returns true.
            if (!TextUtils.isEmpty(dataJsonStr)) {
                setUserInfo(UserInfo.fromGson(dataJsonStr));
                setSuccess(true);
            }
        }

        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class BindPhoneTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }
}
