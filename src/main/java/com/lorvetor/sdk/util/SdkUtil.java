package com.lorvetor.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.core.SdkRuntime;

import java.util.List;

public class SdkUtil {

    /**
     * 是否是应用的主进程。
     */
    public static boolean isAppProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public static void checkMainThread(String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(msg);
        }
    }

    /**
     * Application创建并加载插件后，初始化插件一次。
     */
    public static void checkState() {
        if (SdkRuntime.isApplicationCreated() && SdkRuntime.getSdkPlugin() != null
                && !SdkRuntime.isInitSuccess()) {
            SdkRuntime.getSdkPlugin().onUSDKInit();
        }
    }

    public static void saveRoleInfo(RoleInfo roleInfo) {
        SdkRuntime.setRoleInfo(roleInfo);
    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            sb.append(key).append('=').append(bundle.get(key)).append(',');
        }
        return sb.append('}').toString();
    }
}
