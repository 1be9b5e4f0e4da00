/*
 * AbsSDKPlugin's notify methods call it; on success they pass an empty bundle.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

/**
 * 支付回调。
 */
public interface OnPayListener {
    void onPaySuccess(Bundle bundle);

    void onPayFailed(String msg);

    void onPayCancel();
}
