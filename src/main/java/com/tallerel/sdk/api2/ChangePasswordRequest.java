/*
 * Sends command 107 with the username and with the old and new passwords RSA-encrypted, then
 * stores the UserInfo parsed from a non-empty reply. No token is sent with this command.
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
 * 修改密码
 */
public class ChangePasswordRequest extends JsonResponsePackage {

    private UserInfo userInfo;

    public ChangePasswordRequest changePassword(String username, String password, String newPassword) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        // 修改密码
        Hashtable<String, Object> requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 107);
        requestData.put("username", username);
        // The old and new passwords are encrypted separately and sent under the keys password and
        // newpassword.
        requestData.put("password", RSAUtil.getRSAEncrypt(password));
        requestData.put("newpassword", RSAUtil.getRSAEncrypt(newPassword));
        requestList.add(requestData);
        sendRequest(new ChangePasswordTask(), requestList);

        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 107) {
            // With an empty reply, getUserInfo stays null on a fresh object and success is not
            // set.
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

    class ChangePasswordTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }
}
