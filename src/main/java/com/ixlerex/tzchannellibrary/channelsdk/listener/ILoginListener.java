/*
 * Login callbacks: user id, token and user info on success; status and code on failure.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface ILoginListener {
    void LoginSuccess(String uId, String token, String userInfo);

    void LoginFail(String status, int code);
}
