/*
 * Stand-in for com.iqiyi.qilin.trans.QiLinTrans, the front of an outside trans reporting SDK that
 * no registry here serves: each call is handed on to the project's own app.net.
 */
package com.iqiyi.qilin.trans;

import android.content.Context;

import com.tallerel.sdk.net.api.ApiConfig;

import org.json.JSONObject;

import app.common.AppInfo;
import app.common.Logger;
import app.config.ConfigManager;
import app.net.CommonParams;
import app.net.ParamBuilder;
import app.net.PingBackTask;
import app.net.RequestConfig;
import app.net.UploadTask;
import app.net.crypto.SecureStorage;
import app.net.request.UploadParams;

public class QiLinTrans {

    private static Context context;

    public static void setDebug(TransParam.LogLevel level, boolean writeFile, String filePath) {
        Logger.debug = level == TransParam.LogLevel.LOG_DEBUG;
    }

    public static void init(Context ctx, String appId, String channelId, String oaid) {
        context = ctx;
        SecureStorage.init(ctx);
        AppInfo.init(appId, channelId, oaid);
    }

    /** A ping back, which the saved config may forbid. */
    public static void onResume() {
        new PingBackTask(null, new RequestConfig()).execute(ParamBuilder.resolveUrl(new UploadParams()),
                ParamBuilder.buildPingBackParams(context).toString());
    }

    public static void onDestroy() {
    }

    /** Posts the trans type with data to the upload server, sdkParams aiqiyiUrl then /trans. */
    public static void uploadTrans(String transType, JSONObject data) {
        new UploadTask((status, message, result, type, requestId, sid) -> Logger.info(type + " " + status
                + " " + message)).execute(ConfigManager.getInstance().getSessionId(),
                ApiConfig.getSdkParam("aiqiyiUrl") + "/trans", transType, data.toString(),
                new CommonParams(context).getParams().toString());
    }
}
