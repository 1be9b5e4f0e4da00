/*
 * AbsSDKPlugin.notifyLoginSuccess builds this bundle from the UserInfo it is given.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

/**
 * 登陆回调。成功时bundle中带有key_user_id和key_token。
 */
public interface OnLoginListener {
    void onLoginSuccess(Bundle bundle);

    void onLoginFailed(String msg);
}
