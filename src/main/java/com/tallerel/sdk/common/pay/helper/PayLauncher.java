/*
 * Starts a payment by checking its inputs and mapping the caller's pay type to an internal one. It
 * saves the mapped type, the target and the PayInfo in static fields, then starts PayOrderActivity
 * for a result. The static fields are the state PayOrderActivity reads during the payment, and it
 * overwrites payType once the server picks the real type.
 */
package com.tallerel.sdk.common.pay.helper;

import android.app.Activity;
import android.content.Intent;

import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api.PayInfo;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;

/*
    支付调用发起器
 */
public class PayLauncher {

    private static int payType;
    private static String outOrderId;

    private static int payTarget;
    private static PayInfo payInfo;

    public static int getPayTarget() {
        return payTarget;
    }

    /* 支付方式 */
    public static int getPayType() {
        return payType;
    }

    public static void setPayType(int payType) {
        PayLauncher.payType = payType;
    }

    public static PayInfo getPayInfo() {
        return payInfo;
    }

    public static void setOutOrderId(String outOrderId) {
        PayLauncher.outOrderId = outOrderId;
    }

    /* 本次支付的订单id */
    public static String getOutOrderId() {
        return outOrderId;
    }

    public static boolean launch(Activity activity, int inPayType, int payTarget, PayInfo payInfo) {
        // An input of -1 for either number, or a null PayInfo, is rejected with a toast before any
        // state changes.
        if (inPayType == -1 || payTarget == -1 || payInfo == null) {
            ToastUtil.show("支付参数错误");
            return false;
        }
        // Returns false without a toast while a PayOrderActivity is still alive, so two payments
        // never share the static fields.
        if (PayOrderActivity.running) return false;

        int payType;

        // Only inputs 32, 33 and 34 are accepted, and they map to 2, 3 and 99999. Input 33 also
        // needs the WeChat package installed.
        if (inPayType == 32) {
            payType = 2;
        } else if (inPayType == 33) {
            if (!DeviceUtil.isPackageInstalled("com.tencent.mm")) {
                ToastUtil.show("手机没有安装微信，请先安装微信");
                return false;
            }
            payType = 3;
        } else if (inPayType == 34) {
            payType = 99999;
        } else {
            ToastUtil.show("暂不支持此支付方式");
            return false;
        }

        // These assignments must happen before the activity starts, because its onCreate reads
        // them at once.
        PayLauncher.payType = payType;
        PayLauncher.payTarget = payTarget;
        PayLauncher.payInfo = payInfo;

        Intent intent = new Intent(activity, PayOrderActivity.class);
        // The caller's onActivityResult gets request code 16 with the pay_result and related
        // extras.
        activity.startActivityForResult(intent, 16);
        return true;
    }
}
