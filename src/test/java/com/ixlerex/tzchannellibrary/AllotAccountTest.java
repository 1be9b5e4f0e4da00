/*
 * Checks that the one-tap allotted account screen shows the account's name and the password that
 * the local server stored for it, and that entering the game from it fires exactly one login
 * success.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllotAccountTest {

    /** A player takes a one-tap allotted account, sees its name and password and enters the game. */
    @Test
    public void allottedAccountEntersGame() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.startGame();
            String userName = host.takeAllottedAccount();
            assertNotNull(userName);
            assertEquals(userName, ((TextView) host.view(IdRes.xwTvAccount)).getText().toString());
            // The password field must show the same text that server.password returns for that
            // name.
            assertEquals(host.server.password(userName), ((TextView) host.view(IdRes.xwTvPwd)).getText().toString());
            host.click(IdRes.xwTvEnterGame);
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
        } finally {
            host.stop();
        }
    }
}
