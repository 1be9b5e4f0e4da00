/*
 * Walks registration from the login screen. It goes to the account page and then the register
 * page, fills in a name and password, ticks the licence box and submits. It expects the server to
 * hold a password for player01 and the first event to be a login success.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** A new player registers with a name and password and enters the game as a sub-account. */
    @Test
    public void newPlayerRegistersAndEntersGame() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.startGame();
            host.runUntil("login screen", () -> host.showing(LoginActivity.class));
            // Each click is followed by a wait for a view of the next page before that page is
            // used.
            host.click(IdRes.xwTvAccountLogin);
            host.runUntil("account page", () -> host.view(IdRes.xwTvRegister) != null);
            host.click(IdRes.xwTvRegister);
            host.runUntil("register page", () -> host.view(IdRes.xwBtnRegister) != null);
            host.type(IdRes.xwEtUsername, "player01");
            host.type(IdRes.xwEtPwd, "secret01");
            ((CheckBox) host.view(IdRes.xwCbLicence)).setChecked(true);
            // The licence box is ticked directly on the view just before this submit.
            host.click(IdRes.xwBtnRegister);
            // Waits for any event, not only success, so a failure event appears in the assertion
            // message.
            host.runUntil("login result", () -> host.events.size() > 0);
            assertNotNull(host.server.password("player01"));
            assertTrue(host.events.toString(), host.events.get(0).startsWith("LoginSuccess "));
        } finally {
            host.stop();
        }
    }
}
