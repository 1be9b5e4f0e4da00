/*
 * Stand-in for com.gism.sdk.GismConfig of the UC Gism SDK, which no registry here serves: the app
 * id Gism is started with; name and channel are taken and not used.
 */
package com.gism.sdk;

import android.content.Context;

public class GismConfig {

    final String appId;

    private GismConfig(String appId) {
        this.appId = appId;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String appId;

        public Builder appID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder appChannel(String appChannel) {
            return this;
        }

        public GismConfig build() {
            return new GismConfig(appId);
        }
    }
}
