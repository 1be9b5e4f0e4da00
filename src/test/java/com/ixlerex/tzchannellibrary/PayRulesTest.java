package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;


import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.PayActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.PayArea;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * What pay refuses: an order with no login opens nothing; the pay types are those the server
     * gives; WeChat needs the WeChat app; a pay type with no channel in the code and an amount the
     * server refuses end the payment, and closing the pay screen cancels; a channel's paid answer
     * that the order query does not confirm fails.
     */
    @Test
    public void refusedPayments() throws Exception {
        SdkHost host = new SdkHost();
        try {
            PayArea pay = host.server.area(PayArea.class);
            host.server.addAccount("payer02", "secret02", "");
            JSONArray types = pay.payTypes();
            // Setting state 0 on the first pay type hides Alipay; the assertNull further down
            // depends on it. It is changed before the game starts, so the pay screen gets the
            // changed list.
            types.put(0, types.getJSONObject(0).put("state", 0)); // Alipay off
            SDKBaseActivity game = host.startGame();
            host.runUntil("login screen", () -> host.showing(LoginActivity.class));

            // This is called before any login, so pay refuses with a toast and opens no screen.
            IXLEREX.getInstance().pay(game, PayTest.order("r-0", "600"));
            host.runUntil("no login", () -> "支付需要先登录哦.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(host.showing(PayActivity.class));

            host.loginWithPassword("payer02", "secret02");
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            PayTest.openPay(host, PayTest.order("r-1", "600"));
            assertNull(host.view(IdRes.xwLlAlipay));
            host.click(IdRes.xwLlWechat);
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("no WeChat", () -> "手机没有安装微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
            // A missing WeChat app is refused on the device, so the server records no order.
            assertNull(pay.order("r-1"));

            PayTest.install("com.tencent.mm");
            // Channel 3 is one the code has no channel for, which is why the next click gets the
            // unknown-paytype toast. WeChat stays selected on the same screen.
            pay.channel(3, 3);
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("no channel", () -> "支付失败(unknow paytype)".equals(ShadowToast.getTextOfLatestToast()));
            host.click(IdRes.xwIvClose);
            host.runUntil("cancel", () -> host.count("PayCancel") == 1);

            // 16 is the paytype that payWithEachType records for WeChat's plugin.
            pay.channel(3, 16);
            // A price of 0 is sent to the server, which refuses the amount.
            PayTest.openPay(host, PayTest.order("r-2", "0"));
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("amount refused", () -> "金额错误".equals(ShadowToast.getTextOfLatestToast()));
            host.click(IdRes.xwIvClose);
            host.runUntil("cancel", () -> host.count("PayCancel") == 2);

            // the plugin answers paid but its notice is lost: the order query shows it unpaid
            PayTest.install("wxpay.plugin");
            wxpay.plugin.PayActivity.setPaid(true);
            // The server drops the plugin's paid notice, so the order query finds state 0 and pay
            // fails.
            pay.takeNotices(false);
            PayTest.openPay(host, PayTest.order("r-3", "600"));
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("pay fail", () -> host.count("PayFail") == 1);
            assertEquals(0, pay.order("r-3").getInt("state"));
            // Only the first login is reported. Each closed screen gives one PayCancel, and the
            // failure carries code 1005.
            assertEquals("[LoginSuccess 100001_1, PayCancel, PayCancel, PayFail 1005]", host.events.toString());
        } finally {
            host.stop();
        }
    }
}
