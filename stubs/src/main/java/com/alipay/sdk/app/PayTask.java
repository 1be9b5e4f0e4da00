/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK, which no registry here serves: no
 * payment is made; payV2 answers resultStatus "6001" (cancelled by the user), unless a test has
 * set another answer with setResultStatus. A paid answer ("9000") first opens the order info's
 * notify_url, as Alipay's notice to the seller's server.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        int at = orderInfo == null ? -1 : orderInfo.indexOf("notify_url=");
        if ("9000".equals(resultStatus) && at >= 0) {
            try {
                // Skips the 11 characters of notify_url= and takes the rest of orderInfo,
                // undecoded, as the URL.
                HttpURLConnection c = (HttpURLConnection) new URL(orderInfo.substring(at + 11)).openConnection();
                c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
