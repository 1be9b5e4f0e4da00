package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.XwSDK;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.CouponChooseActivity;
import com.tallerel.sdk.ui.activity.PayActivity;
import com.tallerel.sdk.ui.dialog.RechargeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.PayArea;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {

    /** The game's order JSON with this order id and price (yuan). */
    static String order(String id, String price) {
        // The price goes in unquoted as a JSON number, so it must be numeric text. The other
        // fields are fixed strings.
        return "{\"Price\":" + price + ",\"OrderId\":\"" + id + "\",\"ServerId\":\"s1\",\"ServerName\":\"one\","
                + "\"RoleId\":\"r1\",\"RoleName\":\"Ann\",\"RoleLevel\":\"3\",\"ext\":\"x\"}";
    }

    /** The game pays this order; waits for the pay screen. */
    static void openPay(SdkHost host, String order) throws Exception {
        IXLEREX.getInstance().pay(host.current(), order);
        // Waits for the pay button as well as the activity, because the activity can be shown
        // before its views are.
        host.runUntil("pay screen", () -> host.showing(PayActivity.class) && host.view(IdRes.xwBtnPayNow) != null);
    }

    /** Installs an app in the package manager, as the device's owner would. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The text of a shown view, or null. */
    static String text(SdkHost host, int id) {
        TextView view = host.view(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * A logged-in player pays with each pay type: WeChat's plugin set paid, with a coupon chosen;
     * Alipay unpaid (the stand-in's default); coins; WeChat through Ipaynow set paid. The server
     * keeps each order with its coupon and answers the order query from it.
     */
    @Test
    public void payWithEachType() throws Exception {
        SdkHost host = new SdkHost();
        try {
            PayArea pay = host.server.area(PayArea.class);
            host.server.addAccount("payer01", "secret01", "");
            // Turns on coupons and coin pay in the server's config before the game reads it.
            host.server.config().put("fulicouponstate", 1).put("coinpaystate", 1);
            String coupon = pay.giveCoupon("payer01", 10000, 50000);
            pay.giveCoins("payer01", 1000);
            // Both the WeChat app and its plugin are installed, so WeChat pay neither stops at the
            // missing-app check nor fails for lack of a plugin.
            install("com.tencent.mm");
            install("wxpay.plugin");
            host.startGame();
            host.loginWithPassword("payer01", "secret01");
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);

            // a coupon chosen lowers the amount; WeChat's plugin, set paid, pays the order with it
            wxpay.plugin.PayActivity.setPaid(true);
            openPay(host, order("o-1", "600"));
            host.runUntil("assets", () -> "(平台币余额:1000.0)".equals(text(host, IdRes.xwTvCoin))
                    && "有 1 张可用代金券".equals(text(host, IdRes.xwTvCouponChooseTips)));
            host.click(IdRes.xwTvCouponChooseTips);
            host.runUntil("coupons", () -> host.showing(CouponChooseActivity.class) && host.view(IdRes.xwCbChoose) != null);
            host.click(IdRes.xwCbChoose);
            host.runUntil("amount to pay", () -> host.showing(PayActivity.class) && host.view(IdRes.xwTvNeedMoney) != null);
            assertEquals("500元", text(host, IdRes.xwTvNeedMoney));
            host.click(IdRes.xwLlWechat);
            host.click(IdRes.xwBtnPayNow);
            // a volume key during the order query leaves the query showing
            host.runUntil("order query", () -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
            // The dialog must ignore a volume key and stay up until the query ends.
            ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            host.runUntil("paid by WeChat", () -> host.count("PaySuccess") == 1);
            // The summary's money is in hundredths of a yuan. The price 600 would be 60000; the
            // chosen coupon leaves 50000, which is the "500元" shown. The state 1 means paid.
            assertEquals("16 50000 " + coupon + " 1", summary(pay, "o-1"));

            // Alipay answers unpaid by default; the coupon is spent; closing the screen cancels
            openPay(host, order("o-2", "600"));
            // The coupon was spent on o-1, so none is offered now.
            host.runUntil("no coupon", () -> "暂无可用代金券".equals(text(host, IdRes.xwTvCouponChooseTips)));
            host.click(IdRes.xwLlAlipay);
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("cancelled", () -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));
            host.click(IdRes.xwIvClose);
            host.runUntil("pay cancel", () -> host.count("PayCancel") == 1);
            // The full 60000, no coupon and state 0: an unpaid order stays on the server.
            assertEquals("2 60000  0", summary(pay, "o-2"));

            // coins: the coin order is paid from the balance
            openPay(host, order("o-3", "6"));
            host.click(IdRes.xwLlCoin);
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("paid by coins", () -> host.count("PaySuccess") == 2);
            // A price of 6 gives money 600; coins are recorded as paytype 99999.
            assertEquals("99999 600  1", summary(pay, "o-3"));

            // WeChat through Ipaynow, set paid
            IpaynowPlugin.setRespCode("00");
            // Channel 13 routes WeChat through Ipaynow, as the summary's paytype 13 shows.
            pay.channel(3, 13);
            openPay(host, order("o-4", "600"));
            host.click(IdRes.xwLlWechat);
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("paid by Ipaynow", () -> host.count("PaySuccess") == 3);
            assertEquals("13 60000  1", summary(pay, "o-4"));
            assertEquals("[LoginSuccess 100001_1, PaySuccess, PayCancel, PaySuccess, PaySuccess]", host.events.toString());

            // a game calling XwSDK.pay with no role and no extra data pays with coins all the same
            com.lorvetor.sdk.api.PayInfo bare = new com.lorvetor.sdk.api.PayInfo();
            bare.setPrice(1);
            bare.setOrderId("o-5");
            // This listener is separate from the host's, so it adds PaySuccess to host.events
            // itself for count() to see. Failure and cancel add nothing, so either one shows only
            // as a timeout.
            XwSDK.pay(host.current(), bare, new OnPayListener() {
                @Override
                public void onPaySuccess(Bundle bundle) {
                    host.events.add("PaySuccess");
                }

                @Override
                public void onPayFailed(String msg) {
                }

                @Override
                public void onPayCancel() {
                }
            });
            host.runUntil("pay screen", () -> host.showing(PayActivity.class) && host.view(IdRes.xwBtnPayNow) != null);
            host.click(IdRes.xwLlCoin);
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("paid by coins", () -> host.count("PaySuccess") == 4);
            // A price of 1 gives money 100.
            assertEquals("99999 100  1", summary(pay, "o-5"));
        } finally {
            host.stop();
        }
    }

    /**
     * Gives "paytype money coupon state"; an order with no coupon shows two spaces in the middle.
     */
    static String summary(PayArea pay, String appOrderId) throws Exception {
        org.json.JSONObject o = pay.order(appOrderId);
        return o.getInt("paytype") + " " + o.getInt("money") + " " + o.getString("coupon") + " " + o.getInt("state");
    }
}
