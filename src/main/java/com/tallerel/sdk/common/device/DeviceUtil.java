/*
 * Reads device, screen, storage, package and build information, mostly through SdkManager's
 * application context, and formats fen amounts as yuan strings. All IMEI reads go through one
 * private slot-based method that returns the empty string when the phone service refuses.
 * getDeviceSn falls back to AccountHelper's Android ID. Package lookups share a private helper
 * that maps an empty name or a missing package to null, which the version and install checks turn
 * into 0, "" or false.
 */
package com.tallerel.sdk.common.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.net.api.ApiConfig;

import java.math.BigDecimal;

/**
 * 设备与应用信息
 */
public class DeviceUtil {

    private static Context context() {
        return SdkManager.getAppContext();
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        // Falls back to system resources when the SDK context is not set yet, so density and sizes
        // still resolve.
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density
        // 2.75 is 27.5 + 0.5, giving 28px.
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * @return {宽, 高}，单位像素
     */
    public static int[] getScreenPixels() {
        DisplayMetrics dm = metrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * @return 分辨率，如 1080*1920
     */
    public static String getScreenSize() {
        int[] size = getScreenPixels();
        return size[0] + "*" + size[1];
    }

    /**
     * 金额由分转为元，如 1050 -> "10.5"，1000 -> "10"
     */
    public static String formatMoney(int fen) {
        // valueOf(fen, 2) shifts two decimal places, and stripping zeros before printing plainly
        // gives 1050 -> "10.5", 1000 -> "10" rather than "1E+1", and -150 -> "-1.5".
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 内部存储可用空间，单位字节
     */
    public static long getAvailableDataSize() {
        // Bytes free on the data partition, not external storage.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    private static PackageInfo getPackageInfo(String packageName) {
        // An empty or null name skips the lookup and counts as not installed.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode() {
        PackageInfo pi = getPackageInfo(context().getPackageName());
        // 0 when this app's package info cannot be read.
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo pi = getPackageInfo(context().getPackageName());
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static boolean isPackageInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * 是否已安装不低于 versionCode 的版本
     */
    public static boolean isPackageVersionInstalled(String packageName, int versionCode) {
        PackageInfo pi = getPackageInfo(packageName);
        // For example, an installed version 120 checked against versionCode 100 gives true, and a
        // missing package gives false.
        return pi != null && pi.versionCode >= versionCode;
    }

    /**
     * 渠道号：assets/xw_sdk_config.json 中 sdkParams 的 channelId，没有时为 10000
     */
    public static String getChannelId() {
        String channelId = ApiConfig.getSdkParam("channelId");
        // An empty or missing config value falls back to "10000".
        return TextUtils.isEmpty(channelId) ? "10000" : channelId;
    }

    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei;
            // Before API 26 only getDeviceId exists, so slots 1 and 2 read nothing; from API 26
            // on, slots 0 and 1 use getImei(slot) and slot 2 reads getMeid.
            if (Build.VERSION.SDK_INT < 26) {
                imei = slot == 0 ? tm.getDeviceId() : null;
            } else {
                imei = slot < 2 ? tm.getImei(slot) : tm.getMeid();
            }
            // A null from the phone service is mapped to the empty string, the same as a thrown
            // exception.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 无 READ_PHONE_STATE 权限或系统不允许读取
            return "";
        }
    }

    public static String getImei(Context context) {
        return getImei(context, 0);
    }

    /** 卡槽2的IMEI */
    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    /** MEID */
    public static String getImei3(Context context) {
        return getImei(context, 2);
    }

    /**
     * 机器码：IMEI，读不到时为 ANDROID_ID
     */
    public static String getDeviceSn(Context context) {
        String imei = getImei(context);
        // Falls back to the Android ID when the IMEI is empty, and that value can also be empty.
        return TextUtils.isEmpty(imei) ? AccountHelper.getAndroidId(context) : imei;
    }

    public static boolean isSimulator(Context context) {
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        // True if any build field contains one of these emulator markers.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk_gphone") || Build.PRODUCT.contains("vbox86p");
    }
}
