/*
 * Hooks an Application forwards to a proxy: attach, create, and configuration change.
 */
package com.lorvetor.sdk.bridge;

import android.app.Application;
import android.content.res.Configuration;

/**
 * 代理Application，由PluginLoader按配置加载。
 */
public interface ISDKApplication {
    void onProxyAttachBaseContext(Application app);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
