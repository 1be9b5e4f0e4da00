/*
 * Application that initializes the SDK, but only in the app's own process. It loads a proxy
 * application, the SDK plugin and the SDK parameters and records them in SdkRuntime. It then runs
 * the proxy's attach and create callbacks, and only after those the plugin's onApplicationCreate.
 * Hosts with their own Application reach the same initialization through
 * XwSDK.onApplicationCreate. Configuration changes are passed on to the proxy when one was loaded.
 */
package com.lorvetor.sdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.lorvetor.sdk.core.SdkRuntime;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.ISDKApplication;
import com.lorvetor.sdk.loader.PluginLoader;
import com.lorvetor.sdk.util.ResourceIds;
import com.lorvetor.sdk.util.SdkLog;
import com.lorvetor.sdk.util.SdkUtil;

public class XwApplication extends Application {
    /**
     * Set only by initXwApplication. It stays null in other processes or when the loader returns
     * none, and then configuration changes are not passed on.
     */
    private ISDKApplication mProxyApplication = null;

    public XwApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app return here, so the SDK is initialized only in the app's own
        // process.
        boolean isAppProcess = SdkUtil.isAppProcess(this);
        if (!isAppProcess) {
            Log.d("", "" + "XwApplication.onCreate->notAppProcess.");
            return;
        }

        Log.d("", "" + "XwApplication.onCreate");
        initXwApplication(this);
    }

    //其他Application.onCreate中可通过XwSDK.onApplicationCreate调用这个函数，来初始化SDK。
    void initXwApplication(Application app) {
        Log.d("", "" + "XwApplication.initXwApplication.");
        if (app == null) {
            throw new IllegalArgumentException("app is null.");
        }

        Context appContext = app.getApplicationContext();

        Log.d("", "" + SdkRuntime.getSdkVersionName() + "" + SdkRuntime.getAppInfo(appContext));

        // ResourceIds gets the context before any loader or plugin code below runs.
        ResourceIds.setContext(appContext);


        //加载代理Application。
        mProxyApplication = PluginLoader.loadProxyApplication(appContext);

        //加载SDK插件的入口类。
        AbsSDKPlugin sdkPlugin = PluginLoader.loadSdkPlugin(appContext);

        // Runtime state is filled before the proxy and plugin callbacks, so those already find the
        // context, plugin and params in SdkRuntime. The created flag set here makes
        // XwSDK.onApplicationCreate skip a second run.
        SdkRuntime.setApplicationCreated(true);
        SdkRuntime.setAppContext(appContext);
        SdkRuntime.setSdkPlugin(sdkPlugin);

        String sdkParamsStr = PluginLoader.loadSdkParams(appContext);
        SdkRuntime.setSdkParams(sdkParamsStr);

        //代理Application调用，在sdk plugin的调用前。
        if (mProxyApplication != null) {
            // Attach comes before create, the same order Android uses for an Application.
            mProxyApplication.onProxyAttachBaseContext(app);
            mProxyApplication.onProxyCreate();
        }
        //SDK Application调用，初始化SDK。
        //这个sdkPlugin可能为null。
        if (sdkPlugin != null) {
            sdkPlugin.onApplicationCreate(app);
        }

        // The result is only logged; a failed init does not stop startup.
        boolean isInit = SdkRuntime.isInitSuccess();
        if (isInit) {
            SdkLog.log("XwSDK.initXwApplication->sdk初始化成功.");
        } else {
            SdkLog.log("XwSDK.initXwApplication->sdk初始化失败.");
        }

        SdkUtil.checkState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean isAppProcess = SdkUtil.isAppProcess(this);
        if (!isAppProcess) {
            Log.d("", "" + "XwApplication.onConfigurationChanged->notAppProcess.");
            return;
        }

        Log.d("", "" + "XwApplication.onConfigurationChanged");
        if (mProxyApplication != null) {
            mProxyApplication.onProxyConfigurationChanged(newConfig);
        }
    }
}
