/*
 * Checks that pressing back on the login screen, before any login, reaches the game as exactly one
 * event, LoginFail with code 1004.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;

import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginCloseTest {

    /** Closing the login screen with back reaches the game as LoginFail with code 1004. */
    @Test
    public void closingLoginScreenFailsLogin() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.startGame();
            host.runUntil("login screen", () -> host.showing(LoginActivity.class));
            // The key is sent straight to the activity's onKeyDown, so the screen's own back
            // handling runs without a real key dispatch.
            host.current().onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                    new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            host.runUntil("login failure", () -> !host.events.isEmpty());
            // Comparing the whole list's string also proves that no other event came before or
            // after the failure.
            assertEquals("[LoginFail 1004]", host.events.toString());
        } finally {
            host.stop();
        }
    }
}
