/*
 * Parses the sdkParams JSON object into typed fields; SdkRuntime.setSdkParams calls parse each
 * time it gets new text.
 */
package com.lorvetor.sdk.bridge;

import org.json.JSONObject;

/**
 * SDK参数，来自assets中的配置文件的sdkParams。
 */
public class SDKConfig {
    private long appId;
    private String appKey;
    private String channelId;
    private int orientation;
    private boolean debug;

    public static SDKConfig parse(JSONObject params) {
        SDKConfig config = new SDKConfig();
        // optString accepts the value as text or as a number. A non-numeric appId or orientation
        // throws NumberFormatException, which setSdkParams catches.
        config.appId = Long.parseLong(params.optString("appId", "0"));
        config.appKey = params.optString("appKey");
        config.channelId = params.optString("channelId");
        config.orientation = Integer.parseInt(params.optString("orientation", "0"));
        // Only the exact text "1" turns debug on; true or "2" leave it off.
        config.debug = "1".equals(params.optString("debug"));
        return config;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isDebug() {
        return debug;
    }
}
