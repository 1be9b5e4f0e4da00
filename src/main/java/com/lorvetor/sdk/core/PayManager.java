/*
 * Singleton that hands each payment to the plugin held in SdkRuntime.
 */
package com.lorvetor.sdk.core;

import android.app.Activity;

import com.lorvetor.sdk.api.PayInfo;

/**
 * 把支付交给SDK插件。
 */
public class PayManager {
    private static final PayManager sInstance = new PayManager();

    public static PayManager getInstance() {
        return sInstance;
    }

    public void pay(Activity activity, PayInfo payInfo) {
        // Throws NullPointerException when no plugin has been set yet.
        SdkRuntime.getSdkPlugin().pay(activity, payInfo);
    }
}
