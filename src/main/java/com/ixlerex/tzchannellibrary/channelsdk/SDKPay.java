/*
 * Turns an order description in JSON into the channel's payment request and maps the channel's
 * three payment outcomes onto the game-side pay listener. Success and cancel report an empty
 * status, while failure passes the channel's message through.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;
import android.os.Bundle;

import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.XwSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPay {

    /**
     * Parses the order JSON into a PayInfo and starts channel payment; the pay callbacks are
     * forwarded to the listener.
     */
    public static void pay(Activity activity, String ingot, final IPayListener listener) {

        try {
            PayInfo info = new PayInfo();
            JSONObject json = new JSONObject(ingot);

            // optInt and optString do not throw on missing keys, so a missing Price becomes 0 and
            // a missing text field becomes an empty string.
            info.setPrice(json.optInt("Price"));
            info.setOrderId(json.optString("OrderId"));
            info.setServerId(json.optString("ServerId"));
            info.setServerName(json.optString("ServerName"));
            info.setRoleId(json.optString("RoleId"));
            info.setRoleName(json.optString("RoleName"));
            info.setRoleLevel(json.optString("RoleLevel"));
            info.setExt(json.optString("ext"));


            XwSDK.pay(activity, info, new OnPayListener() {
                @Override
                public void onPaySuccess(Bundle bundle) {
                    listener.PaySuccess("");
                }

                @Override
                public void onPayFailed(String s) {
                    listener.PayFail(s);
                }

                @Override
                public void onPayCancel() {
                    listener.PayCancel("");
                }
            });
        } catch (JSONException e) {
            // Malformed JSON ends here after logging, so no payment starts and the listener gets
            // no callback.
            e.printStackTrace();
        }

    }


}
