package com.lorvetor.sdk.util;

import android.util.Log;

/**
 * SDK日志。
 */
public class SdkLog {
    private static final String TAG = "XwSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
