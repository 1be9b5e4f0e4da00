/*
 * Callbacks the game implements for the results of login, relogin, payment, exit and goods issue.
 * The login and pay failure callbacks pass a status with an int.
 */
package com.ixlerex.tzchannellibrary.ixlerex.listener;

/**
 * What the game hears from the channel SDK.
 */
public interface ISDKListener {
    void LoginSuccess(String uId, String token, String name);

    void LoginFail(String status, int msg);

    void ReLoginSuccess(String uid, String token);

    void PaySuccess(String status);

    void PayFail(String status, int msg);

    void PayCancel();

    void CallCarrierPay();

    void exit();

    void exitanCancel();

    void goodsLssue(String i, String status, String msg);
}
