package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertTrue;

import com.lorvetor.sdk.core.SdkRuntime;
import com.lorvetor.sdk.plugin.TalleRelSdkPlugin;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

    /** IXLEREX.Login from the game's activity goes through XwSDK and the loaded plugin to the SDK's login screen. */
    @Test
    public void gameLoginOpensSdkLoginScreen() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.startGame();
            host.runUntil("login screen", () -> host.showing(LoginActivity.class));
            assertTrue(SdkRuntime.getSdkPlugin() instanceof TalleRelSdkPlugin);
            assertTrue(SdkRuntime.isSdkReady());
        } finally {
            host.stop();
        }
    }
}
