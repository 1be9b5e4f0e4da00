package com.iqiyi.qilin.trans;

import android.content.Context;

import org.json.JSONObject;

/**
 * The trans reporting API that the SDK plugin calls; the reporting itself is app.net's, which is
 * not joined yet, so the calls are accepted and do nothing.
 */
public class QiLinTrans {

    public static void setDebug(TransParam.LogLevel level, boolean writeFile, String filePath) {
    }

    public static void init(Context ctx, String appId, String channelId, String oaid) {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
    }

    public static void uploadTrans(String transType, JSONObject data) {
    }
}
