/*
 * Reads xw_sdk_config.json from assets, caches it after the first successful read, and builds
 * objects from the class names it lists. Plugin classes need a public constructor that takes a
 * Context; the proxy Application needs a no-argument one. A missing key, class or constructor is
 * logged and returns null, so each load may return null.
 */
package com.lorvetor.sdk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.AbsSplashPlugin;
import com.lorvetor.sdk.bridge.ISDKApplication;
import com.lorvetor.sdk.util.SdkLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * 按assets中xw_sdk_config.json的配置加载SDK插件、闪屏插件、代理Application和SDK参数。
 * 配置只读一次；配置的类不存在时返回null。
 */
public class PluginLoader {
    private static final String CONFIG_FILE = "xw_sdk_config.json";
    private static JSONObject config;

    public static AbsSDKPlugin loadSdkPlugin(Context context) {
        // A class that exists but is not an AbsSDKPlugin throws ClassCastException here, outside
        // the catch; the same holds for the splash cast below.
        return (AbsSDKPlugin) newInstance(readConfig(context).optString("sdkPlugin"), context);
    }

    public static AbsSplashPlugin loadSplashPlugin(Context context) {
        return (AbsSplashPlugin) newInstance(readConfig(context).optString("splashPlugin"), context);
    }

    public static ISDKApplication loadProxyApplication(Context context) {
        String className = readConfig(context).optString("proxyApplication");
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return (ISDKApplication) Class.forName(className).newInstance();
        } catch (Exception e) {
            SdkLog.log("PluginLoader->no proxy application " + className);
            return null;
        }
    }

    public static String loadSdkParams(Context context) {
        JSONObject params = readConfig(context).optJSONObject("sdkParams");
        // Returns the text "{}" when sdkParams is missing or not an object, so
        // SdkRuntime.setSdkParams still parses a config with appId 0 and debug off.
        return params == null ? "{}" : params.toString();
    }

    private static Object newInstance(String className, Context context) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            SdkLog.log("PluginLoader->no plugin " + className);
            return null;
        }
    }

    /**
     * Synchronized, so concurrent first calls read the file only once. A failed read is not
     * cached, so the next call tries again.
     */
    private static synchronized JSONObject readConfig(Context context) {
        if (config != null) {
            return config;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the asset in 4 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            config = new JSONObject(out.toString("UTF-8"));
            return config;
        } catch (Exception e) {
            SdkLog.log("PluginLoader->no " + CONFIG_FILE);
            // An empty object, not cached. Every lookup then returns "", so the loaders return
            // null and loadSdkParams returns "{}".
            return new JSONObject();
        }
    }
}
