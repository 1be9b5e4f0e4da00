package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /** A player who forgot the password sets a new one with a code sent to the bound phone and logs in with it. */
    @Test
    public void forgottenPasswordIsResetByPhoneCode() throws Exception {
        SdkHost host = new SdkHost();
        try {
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
            host.type(IdRes.xwEtCode, host.server.smsCode("13800000004"));
            host.type(IdRes.xwEtPwd, "newpass04");
            host.click(IdRes.xwBtnSubmit);
            host.runUntil("new password", () -> "newpass04".equals(host.server.password("player04")));
            host.runUntil("account page", () -> host.view(IdRes.xwBtnEnterGame) != null);
            host.click(IdRes.xwBtnEnterGame);
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            assertEquals(1, host.events.size());
        } finally {
            host.stop();
        }
    }
}
