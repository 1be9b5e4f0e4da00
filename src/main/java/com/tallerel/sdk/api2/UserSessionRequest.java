/*
 * Interprets replies that carry user data, configuration and pay types, routing each one by cmd in
 * handleData. Commands 120, 101, 102 and 103 set userInfo and success. Command 802 hands its data
 * to ConfigStore.parseConfig, and 208 passes the parsed PayTypeInfo list to
 * PayTypeChecker.setPayTypes; neither of these two changes success.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.pay.helper.PayTypeChecker;
import com.tallerel.sdk.common.pay.entity.PayTypeInfo;
import com.tallerel.sdk.common.user.UserInfo;

/**
 * 返回用户信息、配置和支付方式的请求
 */
public abstract class UserSessionRequest extends JsonResponsePackage {

    private UserInfo userInfo;

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        // 这些命令返回用户信息
        if (cmd == 120 ||
                cmd == 101 ||
                cmd == 102 ||
                cmd == 103) {

            // Any of the four commands replaces userInfo, so the last non-empty one handled wins.
            if (!TextUtils.isEmpty(dataJsonStr)) {
                setUserInfo(UserInfo.fromGson(dataJsonStr));
                setSuccess(true);
            }
        } else if (cmd == 802) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                // Configuration and pay types go to static handlers rather than onto this object,
                // so they act beyond this request.
                ConfigStore.parseConfig(dataJsonStr);
            }
        } else if (cmd == 208) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                PayTypeChecker.setPayTypes(PayTypeInfo.parseList(dataJsonStr));
            }
        }

        // Every cmd, known or not, returns true.
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Task type available to subclasses; its base URL comes from ApiConfig.
     */
    class UserSessionTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }
}
