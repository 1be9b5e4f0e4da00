/*
 * Base class for a channel plugin. It gives subclasses the shared SdkRuntime state, the app
 * context, a main-thread handler and a private preferences file, and it routes results back to the
 * game's listeners. The login, pay, exit and lifecycle entry points do nothing here, so a subclass
 * overrides only what its channel needs. logout clears the current user, and onUSDKInit marks init
 * as done. The notify methods read their listener from SdkRuntime at call time and skip quietly
 * when none is set.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.core.SdkRuntime;
import com.lorvetor.sdk.util.SdkLog;

/**
 * SDK插件的基类，XwSDK的调用都交给它。由PluginLoader按配置实例化。
 */
public abstract class AbsSDKPlugin {
    /**
     * One preferences file, shared by getLongFromSp and putLongToSp.
     */
    private static final String SP_NAME = "xw_sdk_plugin";
    private final Context mContext;
    /**
     * Bound to the main looper, so runnables passed to runOnUiThreadDelayed run on the UI thread
     * no matter which thread posts them.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public AbsSDKPlugin(Context context) {
        mContext = context;
    }

    public static void debug(String msg) {
        SdkLog.log(msg);
    }

    public Context getContext() {
        return mContext;
    }

    public void onApplicationCreate(Application application) {
    }

    /**
     * 初始化SDK，由SdkUtil.checkState在Application创建后调用。
     */
    public void onUSDKInit() {
        // SdkRuntime.isSdkReady needs this flag true, so an override must still call super or
        // setInitSuccess(true).
        SdkRuntime.setInitSuccess(true);
    }

    public String getSDKParams() {
        return SdkRuntime.getSdkParams();
    }

    public long getAppId() {
        // Throws NullPointerException when SdkRuntime holds no parsed config, for example after
        // setSdkParams got invalid JSON. The next three getters behave the same way.
        return SdkRuntime.getSdkConfig().getAppId();
    }

    public String getAppKey() {
        return SdkRuntime.getSdkConfig().getAppKey();
    }

    public String getChannelId() {
        return SdkRuntime.getSdkConfig().getChannelId();
    }

    public int getOrientation() {
        return SdkRuntime.getSdkConfig().getOrientation();
    }

    public Activity getCurrentActivity() {
        return SdkRuntime.getCurrentActivity();
    }

    public UserInfo getCurrentUser() {
        return SdkRuntime.getUserInfo();
    }

    public void setCurrentUser(UserInfo user) {
        SdkRuntime.setUserInfo(user);
    }

    public void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    public boolean checkPermission(Activity activity, String permission) {
        // Activity.checkSelfPermission exists only from API level 23.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public long getLongFromSp(String key, long defValue) {
        // Returns defValue for a key never written; for example, getLongFromSp("t", 0) gives 0 on
        // the first run.
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public void putLongToSp(String key, long value) {
        // apply writes to disk in the background, but a later getLongFromSp in the same process
        // already sees the new value.
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * The user is read only when a listener is set, and then a null user throws
     * NullPointerException. The user is not stored here; setCurrentUser is what makes
     * SdkRuntime.isLogin true.
     */
    public void notifyLoginSuccess(UserInfo user) {
        OnLoginListener listener = SdkRuntime.getLoginListener();
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", user.getUserId());
            bundle.putString("key_token", user.getToken());
            listener.onLoginSuccess(bundle);
        }
    }

    public void notifyLoginFailed(String msg) {
        OnLoginListener listener = SdkRuntime.getLoginListener();
        if (listener != null) {
            listener.onLoginFailed(msg);
        }
    }

    public void notifyPaySuccess() {
        OnPayListener listener = SdkRuntime.getPayListener();
        if (listener != null) {
            // Passes an empty bundle, so no order data reaches the listener.
            listener.onPaySuccess(new Bundle());
        }
    }

    public void notifyPayFailed(String msg) {
        OnPayListener listener = SdkRuntime.getPayListener();
        if (listener != null) {
            listener.onPayFailed(msg);
        }
    }

    public void notifyPayCancel() {
        OnPayListener listener = SdkRuntime.getPayListener();
        if (listener != null) {
            listener.onPayCancel();
        }
    }

    /**
     * Does nothing by default; a subclass reports its outcome through notifyLoginSuccess or
     * notifyLoginFailed.
     */
    public void login(Activity activity) {
    }

    public void loginSingle(Activity activity, String uniqueId) {
    }

    public void logout(Activity activity) {
        // Clears the stored user, so SdkRuntime.isLogin becomes false. No listener is called here.
        setCurrentUser(null);
    }

    public void pay(Activity activity, PayInfo payInfo) {
    }

    /**
     * Does nothing by default, so the given listener's onSdkExit runs only if a subclass calls it.
     */
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
    }

    public void onEnterGame(RoleInfo roleInfo) {
    }

    public void onRoleInfoChange(RoleInfo roleInfo) {
    }

    public void onGameEvent(int gameEvent, Bundle extra) {
    }

    /**
     * The lifecycle hooks from here on are empty defaults that a subclass may override.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
