/*
 * Logs in a password account, waits for ChooseSubAccountActivity's list, clicks its first row and
 * checks that the only callback is a LoginSuccess carrying the account's id with "_1" appended.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.ChooseSubAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubAccountTest {

    /** After login the chooser lists the account's sub-accounts; the one tapped enters the game. */
    @Test
    public void chosenSubAccountEntersGame() throws Exception {
        SdkHost host = new SdkHost();
        try {
            // addAccount returns the user id, which is used to build the expected sub-account id.
            String userId = host.server.addAccount("player05", "secret05", "");
            host.startGame();
            host.loginWithPassword("player05", "secret05");
            host.runUntil("sub-account chooser", () -> host.showing(ChooseSubAccountActivity.class)
                    && host.view(IdRes.xwRecyclerView) != null);
            host.click(host.view(IdRes.xwRecyclerView), 0);
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            // Comparing the whole list also proves that no other callback, such as a failure or a
            // relogin, arrived; row 0 of the list gives "[LoginSuccess <id>_1]".
            assertEquals("[LoginSuccess " + userId + "_1]", host.events.toString());
        } finally {
            host.stop();
        }
    }
}
