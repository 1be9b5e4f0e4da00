/*
 * Stand-in for com.bytedance.applog.InitConfig of the Bytedance (Toutiao) AppLog SDK, which no
 * registry here serves: the app id and channel AppLog is started with; other settings are taken
 * and not used.
 */
package com.bytedance.applog;

public class InitConfig {

    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
