/*
 * Process-wide static holder for the application context, the SdkConfig, the login and pay
 * listeners and an extras Bundle, plus the SDK start-up sequence. init must run first: it sets the
 * context, config and extras that the other methods read, then starts the helper modules, binds
 * the download service and starts session monitoring. CallbackDispatcher reads the listeners from
 * here each time it delivers a result. getOaid coordinates with OaidHelper by waiting on that
 * helper's monitor until it reports being initialized.
 */
package com.tallerel.sdk.common.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallerel.framework.FwManager;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.SdkConfig;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.StoragePaths;
import com.tallerel.sdk.common.download.DownloadServiceManager;
import com.tallerel.sdk.common.floatwindow.InstallHelper;
import com.tallerel.sdk.common.floatwindow.OaidHelper;
import com.tallerel.sdk.presenter.SessionMonitorPresenter;

/**
 * SDK核心管理器
 * <p/>
 * 持有 Context、SdkConfig 等全局引用
 * 提供 SDK 生命周期管理
 */
public class SdkManager {

    private static Context appContext;
    private static SdkConfig sdkConfig;
    private static OnLoginListener loginListener;
    private static OnPayListener payListener;
    private static Bundle extras;
    private static boolean initialized;
    private static DownloadServiceManager.ContextHolder downloadHandle;

    /**
     * 初始化SDK
     *
     * @param context   应用上下文
     * @param sdkConfig SDK配置
     */
    public static void init(Context context, SdkConfig sdkConfig) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an Activity.
        appContext = context.getApplicationContext();
        SdkManager.sdkConfig = sdkConfig;
        // Overwrites any channel id the caller placed in the config with the one DeviceUtil
        // reports.
        sdkConfig.setChannelId(DeviceUtil.getChannelId());
        // Created only here, so setPayReportFlag needs init to have run first.
        extras = new Bundle();

        // 初始化各模块
        ResourceIds.init(context);
        FwManager.init(context);
        StoragePaths.createDirectories();

        // 获取OAID（异步）
        OaidHelper.getInstance().init(context, null);
        //初始化下载服务
        initDownload();
        InstallHelper.getInstance().init(appContext);
        SessionMonitorPresenter.getInstance().onStart();


        // Set last, so isInitialized stays false if any step above throws.
        initialized = true;
    }

    public static void initDownload() {
        // Rebinds when there is no handle yet or the service reports unbound; otherwise a repeat
        // call does nothing. It uses appContext, so it depends on init having set it.
        if (downloadHandle == null || !DownloadServiceManager.isServiceBound()) {
            downloadHandle = DownloadServiceManager.bindService(appContext, null);
        }
    }

    /**
     * SDK是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 获取应用Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取登录监听器
     */
    public static OnLoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * 设置登录监听器
     */
    public static void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    /**
     * 获取支付监听器
     */
    public static OnPayListener getPayListener() {
        return payListener;
    }

    /**
     * 设置支付监听器
     */
    public static void setPayListener(OnPayListener listener) {
        payListener = listener;
    }

    /**
     * 获取额外参数
     */
    public static Bundle getExtras() {
        return extras;
    }

    /**
     * 设置支付上报标记
     */
    public static void setPayReportFlag(int flag) {
        extras.putInt("isPayReport", flag);
    }

    /**
     * 获取SDK配置
     */
    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * 获取应用ID
     */
    public static long getAppId() {
        // Each config getter returns a fixed default when init has not stored a config: 0 here,
        // null for the key, 0 for orientation and "10000" for the channel id.
        return sdkConfig != null ? sdkConfig.getAppId() : 0L;
    }

    /**
     * 获取应用Key
     */
    public static String getAppKey() {
        return sdkConfig != null ? sdkConfig.getAppKey() : null;
    }

    /**
     * 获取屏幕方向
     */
    public static int getOrientation() {
        return sdkConfig != null ? sdkConfig.getOrientation() : 0;
    }

    /**
     * 获取渠道ID
     */
    public static String getChannelId() {
        return sdkConfig != null ? sdkConfig.getChannelId() : "10000";
    }

    /**
     * 获取OAID
     */
    public static String getOaid() {
        // Blocks the caller until the OAID helper reports it is initialized; calling this on the
        // main thread can stall the UI. The check is looped, so a spurious wakeup or an interrupt
        // waits again.
        synchronized (OaidHelper.getInstance()) {
            while (!OaidHelper.getInstance().isInitialized()) {
                try {
                    OaidHelper.getInstance().wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        String oaid = OaidHelper.getInstance().getOaid();
        // Fallback order: the helper's OAID first, then the OAID carried in the SdkConfig.
        if (TextUtils.isEmpty(oaid) && sdkConfig != null) {
            oaid = sdkConfig.getOaid();
        }

        // Never returns null; an OAID missing from both sources yields "".
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }
}
