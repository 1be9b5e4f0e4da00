/*
 * Answers lookups from the sdkParams object; the three url getters are lookups of fixed keys.
 */
package com.tallerel.sdk.net.api;

import com.tallerel.sdk.common.core.SdkManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 服务器地址，取自 assets 中 xw_sdk_config.json 的 sdkParams（baseUrl、serverUrl、apiUrl），首次使用时读取。
 * 渠道号（channelId）也由 DeviceUtil 从这里读取。
 */
public class ApiConfig {
    private static JSONObject sdkParams;

    public static synchronized String getSdkParam(String key) {
        if (sdkParams == null) {
            try (InputStream in = SdkManager.getAppContext().getAssets().open("xw_sdk_config.json")) {
                // The "\\A" delimiter makes Scanner return the whole stream as a single token.
                sdkParams = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                        .getJSONObject("sdkParams");
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure sdkParams stays null, so the next call retries the read, while
                // this call returns an empty string.
                return "";
            }
        }
        // optString yields an empty string for a missing key rather than null.
        return sdkParams.optString(key);
    }

    public static String getBaseUrl() {
        return getSdkParam("baseUrl");
    }

    public static String getServerUrl() {
        return getSdkParam("serverUrl");
    }

    public static String getApiUrl() {
        return getSdkParam("apiUrl");
    }
}
