/*
 * Logs a player in using AntiAddictionTest's helpers and has the server's anti-addiction area end
 * that player's session. It then walks through the control screen, the identity screen and the
 * forced-offline screen, checks the shown message, and checks through ShadowProcess that the
 * cancel button kills the process.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.OfflineForceActivity;
import com.tallerel.sdk.ui.activity.OnlineControlActivity;
import com.tallerel.sdk.ui.activity.OnlineControlIdentityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import sdkserver.AntiAddictionArea;

@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    /** The server ends a player's session: the monitor's control screen leads to the forced-offline screen, whose only button ends the game's process. */
    @Test
    public void endedSessionForcesPlayerOffline() throws Exception {
        // The host and the login step come from AntiAddictionTest, so this test shares that
        // class's setup.
        SdkHost host = AntiAddictionTest.host();
        try {
            host.server.addAccount("player23", "secret23", "");
            host.startGame();
            AntiAddictionTest.enterGame(host, "player23", "secret23");
            host.server.area(AntiAddictionArea.class).endSession("player23");
            host.runUntil("control screen", () -> host.showing(OnlineControlActivity.class) && host.view(IdRes.xwBtnSubmit) != null);
            host.click(IdRes.xwBtnSubmit);
            host.runUntil("identity screen", () -> host.showing(OnlineControlIdentityActivity.class) && host.view(IdRes.xwEtCard) != null);
            host.type(IdRes.xwEtUsername, "李四");
            host.type(IdRes.xwEtCard, "110101199001011234");
            host.click(IdRes.xwBtnSubmit);
            // Also waits for the message view, because showing() checks only the type of the
            // newest unfinished activity, not whether its layout is shown yet.
            host.runUntil("forced offline", () -> host.showing(OfflineForceActivity.class) && host.view(IdRes.xwTvDialogMessage) != null);
            assertEquals("您的游戏会话已结束，请退出游戏", ((TextView) host.view(IdRes.xwTvDialogMessage)).getText().toString());
            host.click(IdRes.xwBtnCancel);
            // ShadowProcess records the kill instead of ending the JVM, so this assertion still
            // runs.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            host.stop();
        }
    }
}
