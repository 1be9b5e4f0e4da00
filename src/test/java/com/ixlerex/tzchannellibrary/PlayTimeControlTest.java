/*
 * Checks that a minor's play time runs out. The account is marked minor in the anti-addiction
 * area, and the player enters through AntiAddictionTest's helpers. Once the control screen shows,
 * the test checks the heartbeat count and the tip text and finds no submit button.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.OnlineControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.AntiAddictionArea;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeControlTest {

    /** A minor's heartbeats add up to the allowed time; then the control screen shows the server's tip, with no way to verify again. */
    @Test
    public void minorWhoseTimeIsUpIsShownControlScreen() throws Exception {
        // The host comes from AntiAddictionTest rather than new SdkHost(), but is still stopped in
        // finally.
        SdkHost host = AntiAddictionTest.host();
        try {
            host.server.addAccount("player22", "secret22", "");
            AntiAddictionArea area = host.server.area(AntiAddictionArea.class);
            // The 3 given here matches the heartbeat count asserted once the control screen shows.
            area.markMinor("player22", 3);
            host.startGame();
            AntiAddictionTest.enterGame(host, "player22", "secret22");
            host.runUntil("control screen", () -> host.showing(OnlineControlActivity.class) && host.view(IdRes.xwTvTips) != null);
            assertEquals(3, area.heartbeats("player22"));
            assertEquals("您今日的游戏时间已用完", ((TextView) host.view(IdRes.xwTvTips)).getText().toString());
            // A null view means the screen offers no submit button.
            assertNull(host.view(IdRes.xwBtnSubmit));
        } finally {
            host.stop();
        }
    }
}
