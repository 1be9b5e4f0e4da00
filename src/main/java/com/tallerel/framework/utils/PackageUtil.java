/*
 * Starts installation of an APK file, either through the system installer screen or by running the
 * pm command and mapping its exit code to 1 or -1.
 */
package com.tallerel.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包工具
 */
public class PackageUtil {

    private PackageUtil() {}

    /**
     * 调起系统安装界面
     */
    public static void installNormal(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        // Needed because context may not be an Activity, and such a context can start an activity
        // only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用pm静默安装(需系统权限), 成功返回1, 失败返回-1
     */
    public static int installSilent(Context context, String filePath) {
        try {
            // The argument array runs pm directly with no shell; -r asks pm to replace an
            // installed package.
            Process process = Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", filePath});
            // waitFor blocks the calling thread until pm exits; exit code 0 maps to 1, and any
            // other code or an exception while starting or waiting maps to -1.
            return process.waitFor() == 0 ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
