/*
 * Static holder of the SDK's process-wide state: lifecycle flags, the app context, the loaded
 * plugin, the raw and parsed SDK parameters, the current and main activities, the game's
 * listeners, and the current user and role. Setters overwrite fields without checks. The SDK is
 * ready only after three steps, in any order: setApplicationCreated(true), setSdkPlugin with a
 * plugin, and setInitSuccess(true). AbsSDKPlugin.onUSDKInit does the last of these.
 */
package com.lorvetor.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnLogoutListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.SDKConfig;
import com.lorvetor.sdk.bridge.UserInfo;

import org.json.JSONObject;

/**
 * SDK运行时的状态。
 */
public class SdkRuntime {
    /**
     * Fixed SDK version, returned by the two getters below.
     */
    private static final int SDK_VERSION_CODE = 1;
    private static final String SDK_VERSION_NAME = "1.0.0";

    private static boolean applicationCreated;
    private static boolean initSuccess;
    private static Context appContext;
    private static AbsSDKPlugin sdkPlugin;
    private static String sdkParams;
    private static SDKConfig sdkConfig;
    private static Activity currentActivity;
    private static Activity gameMainActivity;
    private static OnLoginListener loginListener;
    private static OnLogoutListener logoutListener;
    private static OnPayListener payListener;
    private static UserInfo userInfo;
    private static RoleInfo roleInfo;

    public static int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    /**
     * Formats the package name, a space, the version name, and the version code in parentheses,
     * for example "com.example.game 2.1(21)". Any failure, such as the package not being found,
     * falls back to the package name alone.
     */
    public static String getAppInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getPackageName() + " " + pi.versionName + "(" + pi.versionCode + ")";
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    public static boolean isApplicationCreated() {
        return applicationCreated;
    }

    public static void setApplicationCreated(boolean created) {
        applicationCreated = created;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setInitSuccess(boolean success) {
        initSuccess = success;
    }

    /**
     * Application已创建，插件已加载并初始化。
     */
    public static boolean isSdkReady() {
        // False while any one of the three is missing; for example, a plugin set and init done but
        // no Application created still gives false.
        return applicationCreated && sdkPlugin != null && initSuccess;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the same field as getAppContext.
     */
    public static Context getContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static AbsSDKPlugin getSdkPlugin() {
        return sdkPlugin;
    }

    public static void setSdkPlugin(AbsSDKPlugin plugin) {
        sdkPlugin = plugin;
    }

    public static String getSdkParams() {
        return sdkParams;
    }

    /**
     * 保存SDK参数并解析出SDKConfig。
     */
    public static void setSdkParams(String params) {
        // The raw text is kept even when parsing fails, so getSdkParams can return text while
        // getSdkConfig returns null.
        sdkParams = params;
        try {
            sdkConfig = SDKConfig.parse(new JSONObject(params));
        } catch (Exception e) {
            // Invalid JSON or a non-numeric field leaves sdkConfig null. isDebugMode then returns
            // false, and the plugin's config getters throw.
            sdkConfig = null;
        }
    }

    public static SDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public static boolean isDebugMode() {
        return sdkConfig != null && sdkConfig.isDebug();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setGameMainActivity(Activity activity) {
        gameMainActivity = activity;
    }

    public static OnLoginListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public static void setLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public static OnPayListener getPayListener() {
        return payListener;
    }

    public static void setPayListener(OnPayListener listener) {
        payListener = listener;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public static void setRoleInfo(RoleInfo role) {
        roleInfo = role;
    }

    public static boolean isLogin() {
        // True once a stored user has a non-null id; an empty id still counts.
        return userInfo != null && userInfo.getUserId() != null;
    }

    public static boolean isFirstLogin() {
        return userInfo != null && userInfo.isNewUser();
    }

    public static String getAccountId() {
        // Returns "" when there is no user, but null when the user has no id.
        return userInfo == null ? "" : userInfo.getUserId();
    }

    /**
     * 账号类型：1为新注册账号，0为已有账号。
     */
    public static int getAccountType() {
        // A user with setNewUser(true) gives 1; no user, or a returning user, gives 0.
        return isFirstLogin() ? 1 : 0;
    }
}
