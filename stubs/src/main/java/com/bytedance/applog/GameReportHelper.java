/*
 * Stand-in for com.bytedance.applog.GameReportHelper of the Bytedance (Toutiao) AppLog SDK, which
 * no registry here serves: game events go to AppLog.EVENTS.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.EVENTS.add("register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.EVENTS.add("log_in " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        // contentType, contentName and contentId are not recorded.
        AppLog.EVENTS.add("purchase " + contentNumber + " " + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.EVENTS.add("update_level " + level);
    }
}
