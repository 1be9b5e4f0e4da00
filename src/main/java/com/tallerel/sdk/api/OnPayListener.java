package com.tallerel.sdk.api;

/**
 * 支付回调接口
 */
public interface OnPayListener {

    /**
     * 支付成功
     * @param orderId
     */
    void onPaySuccess(String orderId);

    /**
     * 支付失败
     * @param message
     */
    void onPayFailed(String message);

    /**
     * 支付取消
     */
    void onPayCancel();
}
