/*
 * Builds the SDK's absolute directory paths from external storage, the app's external cache and
 * its private files directory. It stores them in static fields and creates each directory.
 * createDirectories must run before any field is read, because every field stays null until then.
 * It also needs the SDK's application context to be available.
 */
package com.tallerel.sdk.common.device;

import android.content.Context;
import android.os.Environment;

import com.tallerel.sdk.common.core.SdkManager;

import java.io.File;

/**
 * SDK使用的目录，均以"/"结尾；由 createDirectories 在初始化时设定并创建
 */
public final class StoragePaths {

    /** SD卡根目录 */
    public static String rootDir;
    /** 下载的安装包 */
    public static String apkDir;
    /** 保存到本地的图片 */
    public static String imageDir;
    /** SD卡上的图片缓存 */
    public static String imageCacheDir;
    /** SD卡上的账号文件，各游戏共用 */
    public static String internalUcacheDir;
    /** 应用私有目录的图片缓存 */
    public static String filesImgDir;
    /** 应用私有目录的账号文件 */
    public static String filesUcacheDir;

    private StoragePaths() {
    }

    public static void createDirectories() {
        Context context = SdkManager.getAppContext();
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String sdkDir = rootDir + "tallerel/";
        apkDir = sdkDir + "apk/";
        imageDir = sdkDir + "image/";
        internalUcacheDir = sdkDir + "ucache/";
        File cacheDir = context.getExternalCacheDir();
        // When the external cache directory is unavailable (null), the image cache falls back
        // under the SDK folder on external storage, e.g. root + "tallerel/cache/img/".
        imageCacheDir = (cacheDir != null ? cacheDir.getAbsolutePath() + "/" : sdkDir + "cache/") + "img/";
        String filesDir = context.getFilesDir().getAbsolutePath() + "/";
        filesImgDir = filesDir + "img/";
        filesUcacheDir = filesDir + "ucache/";

        String[] dirs = {apkDir, imageDir, internalUcacheDir, imageCacheDir, filesImgDir, filesUcacheDir};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }
}
