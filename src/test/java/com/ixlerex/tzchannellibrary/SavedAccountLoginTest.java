/*
 * Logs a player in with a password, logs out, picks the same account from the saved-accounts popup
 * and checks that the second login reports the same user id. It then logs a second account in with
 * external storage unmounted and checks that UserStorage.loadAllFromSdcard still lists it. SdkHost
 * pumps the main looper and launches each activity the SDK starts, and it records listener
 * callbacks in events, so the count of "LoginSuccess" entries marks each step's progress.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.PopupWindow;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserStorage;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountLoginTest {

    /** After a logout the saved-accounts list offers the account, whose saved token logs in again. */
    @Test
    public void savedAccountLogsInByToken() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.server.addAccount("player03", "secret03", "");
            SDKBaseActivity game = host.startGame();
            host.loginWithPassword("player03", "secret03");
            // runUntil idles the looper in 50 ms steps and launches started activities until
            // exactly one LoginSuccess is recorded, failing after 30 s.
            host.runUntil("first login", () -> host.count("LoginSuccess") == 1);

            IXLEREX.getInstance().LogOut(game);
            host.runUntil("login screen again", () -> host.showing(LoginActivity.class) && host.view(IdRes.xwTvAccountLogin) != null);
            host.click(IdRes.xwTvAccountLogin);
            host.runUntil("account page", () -> host.view(IdRes.xwIvMore) != null);
            // Empties the username field, so the name used next has to come from the row picked in
            // the popup rather than from the earlier typed text.
            host.type(IdRes.xwEtUsername, "");
            host.click(IdRes.xwIvMore);
            // The saved accounts appear in a PopupWindow, not a dialog or an activity, so it is
            // found through the application shadow instead of host.view.
            host.runUntil("saved accounts", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // SdkHost.row scrolls row 0 into sight and waits for its view holder before clicking
            // it.
            host.click(popup.getContentView().findViewById(IdRes.xwRecyclerView), 0);
            host.click(IdRes.xwBtnEnterGame);
            host.runUntil("token login", () -> host.count("LoginSuccess") == 2);
            // Each event reads "LoginSuccess <uid>", so equal entries show that the token login
            // returned the same user id.
            assertEquals(host.events.get(0), host.events.get(1));

            // with no external storage a login is still saved among the accounts
            host.server.addAccount("player04", "secret04", "");
            // The SdkHost constructor mounts storage, so only this second part of the test runs
            // with it unmounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            IXLEREX.getInstance().LogOut(game);
            host.loginWithPassword("player04", "secret04");
            host.runUntil("login without storage", () -> host.count("LoginSuccess") == 3);
            List<String> saved = new ArrayList<>();
            for (UserInfo user : UserStorage.loadAllFromSdcard()) {
                saved.add(user.getUserName());
            }
            assertTrue(saved.contains("player04"));
        } finally {
            // Stopping both servers frees ports 18360 and 18361 for the next test's SdkHost.
            host.stop();
        }
    }
}
