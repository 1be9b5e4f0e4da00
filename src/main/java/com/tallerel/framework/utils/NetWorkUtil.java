/*
 * Classifies the device's current connection into one of the NetworkType strings and answers
 * yes/no questions from that string. getNetworkType asks ConnectivityManager for the active
 * network and reports wifi directly. Any other network is mapped from TelephonyManager's radio
 * type to 2G, 4G or a 3G default. isNetworkAvailable and isWifiConnection only test that result,
 * and isCmwap also inspects the mobile network's extra info when the result is 2G. Every method
 * reads its context from FwManager, so that context must be available before any call.
 */
package com.tallerel.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tallerel.framework.FwManager;

public class NetWorkUtil {

    private NetWorkUtil() {}

    public static boolean isNetworkAvailable() {
        // getNetworkType returns UNKNOWN only when there is no active network, and none of the
        // other type strings is a suffix of "unknown", so this is true for every other result.
        return !NetworkType.UNKNOWN.endsWith(getNetworkType());
    }

    public static boolean isWifiConnection() {
        return NetworkType.WIFI.endsWith(getNetworkType());
    }

    public static boolean isCmwap() {
        String currentNetworkType = getNetworkType();

        // Only a 2G result is checked further; wifi, 3G, 4G and no network all fall through to
        // false.
        if (NetworkType.NET_2G.equals(currentNetworkType)) {
            // 如果是2G网络
            try {
                Context context = FwManager.getContext();
                ConnectivityManager connectMgr =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectMgr != null) {
                    NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobNetInfo != null) {
                        // The mobile network must be connected and its extra info must equal
                        // "cmwap" ignoring case; calling equalsIgnoreCase on the constant gives
                        // false rather than throwing when getExtraInfo returns null.
                        if (mobNetInfo.isConnected() &&
                                NetworkType.NET_CMWAP.equalsIgnoreCase(mobNetInfo.getExtraInfo())) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // ignored
            }
        }

        return false;
    }

    public static String getNetworkType() {
        Context context = FwManager.getContext();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return NetworkType.UNKNOWN;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any non-wifi active network is classified by the phone's radio type, and any radio type
        // not listed here, such as UMTS or NETWORK_TYPE_UNKNOWN, falls to the 3G default below.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NET_4G;
        }

        return NetworkType.NET_3G;
    }

    /**
     * String labels compared by the methods above; getNetworkType returns one of UNKNOWN, WIFI,
     * NET_2G, NET_3G or NET_4G.
     */
    public static class NetworkType {
        public static final String UNKNOWN = "unknown";

        public static final String WIFI = "wifi";

        public static final String NET_4G = "4G";

        public static final String NET_3G = "3G";

        public static final String NET_2G = "2G";

        public static final String NET_CMNET = "cmnet";

        public static final String NET_CMWAP = "cmwap";
    }
}
