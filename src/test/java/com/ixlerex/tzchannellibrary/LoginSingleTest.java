/*
 * Logs in twice in single-player mode with the same unique id and checks that both logins give the
 * same, non-null user id.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.XwSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginSingleTest {

    /** Single-player login by a unique id gives the same account each time for that id. */
    @Test
    public void loginSingleByUniqueId() throws Exception {
        SdkHost host = new SdkHost();
        try {
            final List<String> users = new ArrayList<>();
            // A failure is recorded as "failed" so that it still moves the count the waits rely
            // on, and then fails the equality or null checks.
            OnLoginListener listener = new OnLoginListener() {
                @Override
                public void onLoginSuccess(Bundle bundle) {
                    users.add(bundle.getString("key_user_id"));
                }

                @Override
                public void onLoginFailed(String msg) {
                    users.add("failed");
                }
            };
            // The first call uses the activity that startGame returns, and the second uses
            // whichever activity is current after the first login.
            XwSDK.loginSingle(host.startGame(), "device-42", listener);
            host.runUntil("single login", () -> users.size() == 1);
            XwSDK.loginSingle(host.current(), "device-42", listener);
            host.runUntil("second single login", () -> users.size() == 2);
            assertNotNull(users.get(0));
            // The ids are compared only after both callbacks have run, since each wait blocks
            // until its login has answered.
            assertEquals(users.get(0), users.get(1));
        } finally {
            host.stop();
        }
    }
}
