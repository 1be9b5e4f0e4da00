package com.tallerel.sdk.api;

/**
 * 登陆回调接口
 */
public interface OnLoginListener {

    /**
     * 登陆成功
     * @param userId
     * @param token
     */
    void onLoginSuccess(String userId, String token,int isNewUser);

    /**
     * 登陆失败
     * @param message
     */
    void onLoginFailed(String message);
}
