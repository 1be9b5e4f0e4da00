/*
 * Gathers device identifiers and state: Android id, IMEI, MAC address, model and network type.
 * Each one is delegated to the SDK's device helpers or to NetWorkUtil.
 */
package app.device;

import android.content.Context;

import com.tallerel.framework.utils.NetWorkUtil;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;

public class DeviceInfo {

    public static String getAndroidId(Context context) {
        return AccountHelper.getAndroidId(context);
    }

    public static String getImei(Context context) {
        return DeviceUtil.getImei(context);
    }

    /**
     * The MAC address comes from AccountHelper without the context.
     */
    public static String getMac(Context context) {
        return AccountHelper.getMacAddress();
    }

    public static String getModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getNetworkType(Context context) {
        return NetWorkUtil.getNetworkType();
    }
}
