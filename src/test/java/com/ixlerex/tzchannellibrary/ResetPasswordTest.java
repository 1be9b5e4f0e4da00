/*
 * Resets a forgotten password through the reset page reached from the account page. A first code
 * goes to player04's bound phone. After the countdown, a request for the unknown player05 is
 * refused, and submitting the first code must leave the password unchanged. A fresh code for
 * player04 then sets newpass04, and the player logs in once.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /** A player who forgot the password sets a new one with a code sent to the bound phone and logs in with it. */
    @Test
    public void forgottenPasswordIsResetByPhoneCode() throws Exception {
        SdkHost host = new SdkHost();
        try {
            // The third argument is the bound phone under which the codes are looked up.
            host.server.addAccount("player04", "secret04", "13800000004");
            host.startGame();
            host.runUntil("login screen", () -> host.showing(LoginActivity.class) && host.view(IdRes.xwTvAccountLogin) != null);
            host.click(IdRes.xwTvAccountLogin);
            host.runUntil("account page", () -> host.view(IdRes.xwTvFindPwd) != null);
            host.click(IdRes.xwTvFindPwd);
            host.runUntil("reset page", () -> host.view(IdRes.xwBtnSubmit) != null);
            host.type(IdRes.xwEtUsername, "player04");
            host.click(IdRes.xwTvGetCode);
            host.runUntil("sms code", () -> host.server.smsCode("13800000004") != null);
            // after the countdown a request for an unknown account drops player04's phone
            String code = host.server.smsCode("13800000004");
            // Sixty seconds on the main looper outlast the countdown, so the get-code action can
            // be clicked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            host.type(IdRes.xwEtUsername, "player05");
            host.click(IdRes.xwTvGetCode);
            host.runUntil("no account", () -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
            host.type(IdRes.xwEtCode, code);
            host.type(IdRes.xwEtPwd, "newpass05");
            host.click(IdRes.xwBtnSubmit);
            // Either the refusal toast or a password change ends the wait, so a wrongly accepted
            // reset fails the next assertion instead of stalling.
            host.runUntil("refused", () -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast())
                    || !"secret04".equals(host.server.password("player04")));
            assertEquals("secret04", host.server.password("player04"));
            host.type(IdRes.xwEtUsername, "player04");
            host.click(IdRes.xwTvGetCode);
            // Waiting for a code different from the first keeps the stale one from being typed.
            host.runUntil("new sms code", () -> !code.equals(host.server.smsCode("13800000004")));
            host.type(IdRes.xwEtCode, host.server.smsCode("13800000004"));
            host.type(IdRes.xwEtPwd, "newpass04");
            host.click(IdRes.xwBtnSubmit);
            host.runUntil("new password", () -> "newpass04".equals(host.server.password("player04")));
            host.runUntil("account page", () -> host.view(IdRes.xwBtnEnterGame) != null);
            host.click(IdRes.xwBtnEnterGame);
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            // One event shows the refused reset produced none.
            assertEquals(1, host.events.size());
        } finally {
            host.stop();
        }
    }
}
