package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutLoginTest {

    /**
     * A player logs in, opens the float panel, logs out, is refused a wrong password and logs in
     * again with the right one; the floating button shows again, with no remove-zone toast.
     */
    @Test
    public void logoutThenLoginWithSamePassword() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.server.addAccount("player02", "secret02", "");
            SDKBaseActivity game = host.startGame();
            host.loginWithPassword("player02", "secret02");
            host.runUntil("first login", () -> host.count("LoginSuccess") == 1);
            host.runUntil("float button", () -> host.floatView(IdRes.xwFloatViewMenu) != null);
            // The tap lands at the top left of the button's window, where the panel then opens;
            // the wait above only proves the button is shown.
            host.tap(host.floatView(IdRes.xwFloatViewMenu)); // the panel opens in the button's place

            IXLEREX.getInstance().LogOut(game);
            host.runUntil("login screen again", () -> host.showing(LoginActivity.class));
            host.loginWithPassword("player02", "wrong002");
            host.runUntil("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            EditText pwd = host.view(IdRes.xwEtPwd);
            // A touch down in the password field comes first, because without it the eye toggle is
            // not shown and the click below finds no view.
            pwd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)); // shows the eye
            host.click(IdRes.xwIvTogglePwd); // the shown password stays a text field
            // The shown password must stay a text field with the visible-password variation, not
            // turn into plain text or a number field.
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
            host.type(com.tallerel.sdk.common.device.ResourceIds.IdRes.xwEtPwd, "secret02");
            host.click(com.tallerel.sdk.common.device.ResourceIds.IdRes.xwBtnEnterGame);
            host.runUntil("second login", () -> host.count("LoginSuccess") == 2);
            // Both logins report the same uid, so logging in again returns the same account.
            assertEquals(host.events.get(0), host.events.get(1));
            host.runUntil("float button", () -> host.floatView(IdRes.xwFloatViewMenu) != null);
            // This toast belongs to removing the floating button, so it must not appear when the
            // button comes back after a new login.
            assertFalse(ShadowToast.showedToast("下次启动游戏可重新显示浮标"));
        } finally {
            host.stop();
        }
    }
}
