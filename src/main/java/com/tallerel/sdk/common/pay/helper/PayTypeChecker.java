/*
 * Answers whether a payment method is enabled, from a list stored once through setPayTypes and
 * from the coin-payment state in ConfigStore.
 */
package com.tallerel.sdk.common.pay.helper;

import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.pay.entity.PayTypeInfo;

import java.util.List;

/*
 *  支付方式是否启用
 *
 */
public final class PayTypeChecker {
    private static List<PayTypeInfo> payTypes;

    public static void setPayTypes(List<PayTypeInfo> payTypeStates) {
        payTypes = payTypeStates;
    }

    public static boolean isPayTypeEnabled(int type) {
        // A null or empty list, or a type not in it, counts as disabled. Only the first entry with
        // a matching type decides, and it counts only when its state is 1.
        if (payTypes != null && payTypes.size() > 0) {
            for (PayTypeInfo item : payTypes) {
                if (item.getPayType() == type) {
                    return item.getState() == 1;
                }
            }
        }
        return false;
    }

    /*
        代币支付是否开启
     */
    public static boolean isServiceOpen() {
        return ConfigStore.getInstance().getCoinPayState() == 1;
    }

    /*
        支付宝支付是否启用
     */
    public static boolean isAliPayEnabled() {
        // Either of two type codes enabling the method is enough: 2 or 12 here, and 3 or 13 for
        // WeChat below.
        return isPayTypeEnabled(2) || isPayTypeEnabled(12);
    }

    /*
        微信支付是否启用
     */
    public static boolean isWeChatPayEnabled() {
        return isPayTypeEnabled(3) || isPayTypeEnabled(13);
    }
}
