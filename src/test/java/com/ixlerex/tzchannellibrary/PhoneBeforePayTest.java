package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.tallerel.sdk.common.device.ResourceIds.AnimRes;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.BindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneBeforePayTest {

    /**
     * Where the server asks for a phone, a player with none is sent from pay to the phone page,
     * which shows the back arrow and no close; back closes it with a fade-out.
     */
    @Test
    public void phoneAskedBeforePay() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.server.addAccount("payer03", "secret03", "");
            // A bindphonelevel of 1 makes the server ask for a phone; this account was added with
            // an empty one.
            host.server.config().getJSONObject("idconf").put("bindphonelevel", 1);
            host.startGame();
            host.loginWithPassword("payer03", "secret03");
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            IXLEREX.getInstance().pay(host.current(), PayTest.order("r-4", "600"));
            host.runUntil("phone page", () -> host.showing(BindPhoneActivity.class));
            // The phone page shown before pay offers no close, only back.
            assertNull(host.view(IdRes.xwIvClose));
            // Kept before the click, because current() no longer returns the page once it
            // finishes.
            Activity phonePage = host.current();
            host.click(IdRes.xwIvBack);
            // The exit animation recorded when the page finishes must be the fade-out.
            assertEquals(AnimRes.xwFadeOut, shadowOf(phonePage).getPendingTransitionExitAnimationResourceId());
        } finally {
            host.stop();
        }
    }
}
