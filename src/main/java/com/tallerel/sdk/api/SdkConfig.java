/*
 * Mutable holder for SDK initialization parameters: a numeric app id, the app key, screen
 * orientation, channel id and OAID.
 */
package com.tallerel.sdk.api;

/**
 * SDK初始化参数
 */
public class SdkConfig {
    /**
     * A long, unlike the string ids used elsewhere; unset fields keep Java defaults, 0 for the
     * numbers and null for the strings.
     */
    private long appId;
    private String appKey;
    private int orientation;
    private String channelId;
    private String oaid;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
