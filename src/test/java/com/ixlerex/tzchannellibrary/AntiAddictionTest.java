/*
 * Checks the SDK's play-time control against SdkHost's local server, with its switch and a
 * one-second interval set in the server config's idconf before the game starts. enterGame logs in
 * through the sub-account chooser. The test then walks an unverified player from the identity
 * screen shown before registration, through the control screen raised at a heartbeat, to
 * verification. Counting heartbeats on the server's AntiAddictionArea shows that play continues
 * afterwards.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.activity.ChooseSubAccountActivity;
import com.tallerel.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.tallerel.sdk.ui.activity.OnlineControlActivity;
import com.tallerel.sdk.ui.activity.OnlineControlIdentityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.AntiAddictionArea;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    /** The host with play-time control on, a heartbeat a second. */
    static SdkHost host() throws Exception {
        SdkHost host = new SdkHost();
        // The config is changed before startGame, so the SDK reads the values when it starts.
        host.server.config().getJSONObject("idconf").put("fcmswitch", 1).put("fcminterval", 1);
        return host;
    }

    /** From the login screen, logs in with the password and enters the game as the first sub-account. */
    static void enterGame(SdkHost host, String userName, String password) throws Exception {
        host.loginWithPassword(userName, password);
        host.runUntil("sub-account chooser", () -> host.showing(ChooseSubAccountActivity.class)
                && host.view(IdRes.xwRecyclerView) != null);
        // Row 0 of the chooser's list is the first sub-account.
        host.click(host.view(IdRes.xwRecyclerView), 0);
        host.runUntil("login", () -> host.count("LoginSuccess") == 1);
    }

    /**
     * Login leads to the identity screen before registration, which refuses an empty and a
     * malformed identity number; the player closes it and logs in unverified, is asked at the
     * heartbeat to verify and, once verified, plays on.
     */
    @Test
    public void unverifiedPlayerVerifiesAndPlaysOn() throws Exception {
        SdkHost host = host();
        try {
            host.server.addAccount("player21", "secret21", "");
            // Turning on regbeforeauth is what brings up the identity screen before registration
            // when the game starts.
            host.server.config().getJSONObject("idconf").put("regbeforeauth", 1);
            host.startGame();
            host.runUntil("identity before register", () -> host.showing(IdentityCollectBeforeRegisterActivity.class) && host.view(IdRes.xwEtCard) != null);
            host.type(IdRes.xwEtUsername, "张三");
            host.click(IdRes.xwBtnSubmit);
            host.runUntil("empty refused", () -> "身份证号码不能为空".equals(ShadowToast.getTextOfLatestToast()));
            // A ten-digit number passes the empty check but must be refused as malformed identity
            // information.
            host.type(IdRes.xwEtCard, "1101011990");
            host.click(IdRes.xwBtnSubmit);
            host.runUntil("malformed refused", () -> "身份信息有误".equals(ShadowToast.getTextOfLatestToast()));
            // The refusal must leave the player on the identity screen.
            assertTrue(host.showing(IdentityCollectBeforeRegisterActivity.class));
            // Closing the screen skips verification, so the player logs in unverified.
            host.click(IdRes.xwIvClose);
            enterGame(host, "player21", "secret21");
            // The control screen must appear after login for the unverified player; its submit
            // button leads on to the identity screen.
            host.runUntil("control screen", () -> host.showing(OnlineControlActivity.class) && host.view(IdRes.xwBtnSubmit) != null);
            host.click(IdRes.xwBtnSubmit);
            host.runUntil("identity screen", () -> host.showing(OnlineControlIdentityActivity.class) && host.view(IdRes.xwEtCard) != null);
            host.type(IdRes.xwEtUsername, "张三");
            host.type(IdRes.xwEtCard, "11010119900101123X");
            host.click(IdRes.xwBtnSubmit);
            // Leaving the identity screen marks a successful verification.
            host.runUntil("verified", () -> !host.showing(OnlineControlIdentityActivity.class));
            AntiAddictionArea area = host.server.area(AntiAddictionArea.class);
            // Heartbeats are counted from this point, so two more prove that play goes on after
            // verification.
            int beats = area.heartbeats("player21");
            host.runUntil("two more heartbeats", () -> area.heartbeats("player21") >= beats + 2);
            // No control screen may have come back during those heartbeats.
            assertFalse(host.showing(OnlineControlActivity.class));
            // The session must now record the player as registered with an identity.
            assertEquals(1, UserSession.getIdentityReg());
        } finally {
            host.stop();
        }
    }
}
