/*
 * Drives phone login from the login screen. It requests an SMS code for a number, submits a code
 * known to differ, and expects the refusal toast. It then submits the server's code and expects
 * exactly one login event.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /** A player gets an SMS code for a phone, is refused a wrong code and logs in with the right one. */
    @Test
    public void phoneAndSmsCodeLogin() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.startGame();
            // Typing needs the phone field, so the wait covers both the screen and the view.
            host.runUntil("phone page", () -> host.showing(LoginActivity.class) && host.view(IdRes.xwEtPhone) != null);
            host.type(IdRes.xwEtPhone, "13800000001");
            host.click(IdRes.xwTvGetCode);
            host.runUntil("sms code", () -> host.server.smsCode("13800000001") != null);
            // Chooses whichever fixed code differs from the issued one: an issued "000000" gets
            // "111111", and any other gets "000000".
            host.type(IdRes.xwEtCode, "000000".equals(host.server.smsCode("13800000001")) ? "111111" : "000000");
            host.click(IdRes.xwBtnEnterGame);
            host.runUntil("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            host.type(IdRes.xwEtCode, host.server.smsCode("13800000001"));
            host.click(IdRes.xwBtnEnterGame);
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            // A size of one shows the refused try added no event.
            assertEquals(1, host.events.size());
        } finally {
            host.stop();
        }
    }
}
