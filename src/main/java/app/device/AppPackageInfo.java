/*
 * Reads the host app's package name from the Context, and its display name and version from
 * DeviceUtil.
 */
package app.device;

import android.content.Context;

import com.tallerel.sdk.common.device.DeviceUtil;

public class AppPackageInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return DeviceUtil.getAppName(context);
    }

    /**
     * Version name and code come from DeviceUtil calls that take no context.
     */
    public static String getVersionName(Context context) {
        return DeviceUtil.getAppVersionName();
    }

    public static int getVersionCode(Context context) {
        return DeviceUtil.getAppVersionCode();
    }
}
