/*
 * Holds the app, channel and oaid ids in static fields that init sets, plus a run id and a flag.
 * Until init runs, each getter returns its field's initializer and getFlag returns 0.
 */
package app.common;

import java.util.UUID;

/**
 * The reporting app's ids, given at init; sid names this run. The flag is 0 until init.
 */
public class AppInfo {

    private static String appId = "";
    private static String channelId = "";
    private static String oaid = "";
    private static String sid = "";
    private static int flag;

    public static void init(String appId, String channelId, String oaid) {
        AppInfo.appId = appId;
        AppInfo.channelId = channelId;
        AppInfo.oaid = oaid;
        // Each init call draws a fresh random UUID, so calling init twice gives a second sid.
        sid = UUID.randomUUID().toString();
        flag = 1;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getOAID() {
        return oaid;
    }

    public static String getSid() {
        return sid;
    }

    public static int getFlag() {
        return flag;
    }
}
