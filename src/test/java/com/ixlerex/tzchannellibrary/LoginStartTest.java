/*
 * Checks two parts of login start under Robolectric. In the first, the game's login runs through
 * the test host and must end on the SDK's LoginActivity, with TalleRelSdkPlugin loaded and the SDK
 * ready. In the second, a camera permission granted while the activity's window lacks focus must
 * be reported as one grant once focus returns. The first test stops its host in finally. The
 * second drives the activity's focus and the main looper's clock by hand.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.lorvetor.sdk.core.SdkRuntime;
import com.lorvetor.sdk.plugin.PermissionUtils;
import com.lorvetor.sdk.plugin.TalleRelSdkPlugin;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * RobolectricTestRunner supplies Android framework classes on the JVM, so activities and the main
 * looper can be run here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

    /** IXLEREX.Login from the game's activity goes through XwSDK and the loaded plugin to the SDK's login screen. */
    @Test
    public void gameLoginOpensSdkLoginScreen() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.startGame();
            // The plugin and ready checks wait until the login screen shows.
            host.runUntil("login screen", () -> host.showing(LoginActivity.class));
            assertTrue(SdkRuntime.getSdkPlugin() instanceof TalleRelSdkPlugin);
            assertTrue(SdkRuntime.isSdkReady());
        } finally {
            // Runs even when an assertion fails, so the host is shut down before the next test.
            host.stop();
        }
    }

    /** A player who answers the permission dialog after ten seconds with a grant: the grant is heard, no denial. */
    @Test
    public void lateGrantIsHeard() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // Records callbacks in order, so its string is "[granted]" only for a single grant with no
        // denial.
        List<String> heard = new ArrayList<>();
        PermissionUtils.requestPermissions(game.get(), new String[]{Manifest.permission.CAMERA},
                new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        heard.add("granted");
                    }

                    @Override
                    public void onPermissionDenied() {
                        heard.add("denied");
                    }
                });
        // The ten seconds idled next stand for a slow answer from the player.
        game.windowFocusChanged(false); // the system dialog is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The grant is made before focus returns, so any check made on regaining focus already
        // sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        game.windowFocusChanged(true);
        // One more second lets work posted on focus run before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[granted]", heard.toString());
    }
}
