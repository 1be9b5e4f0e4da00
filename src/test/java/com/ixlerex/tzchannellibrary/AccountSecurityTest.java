/*
 * Runs one player's whole account-security session through SdkHost against its local server, from
 * a password login to a phone account and an allotted account. Each job is opened from the
 * personal center, which openPersonalCenter reaches through the floating button and its panel
 * header. Each job is first given a refused input, and the toast helper then waits for the exact
 * refusal text before the right input follows. The steps share the SDK's static session, so they
 * must run in this order: each one starts on the screen that the step before it left.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.activity.BindPhoneFullActivity;
import com.tallerel.sdk.ui.activity.ChooseSubAccountActivity;
import com.tallerel.sdk.ui.activity.GetAllotAccountSuccessActivity;
import com.tallerel.sdk.ui.activity.IdentityCollectActivity;
import com.tallerel.sdk.ui.activity.IdentityCollectFullActivity;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.ModifyAllotPwdActivity;
import com.tallerel.sdk.ui.activity.ModifyPwdByPhoneActivity;
import com.tallerel.sdk.ui.activity.ModifyPwdFullActivity;
import com.tallerel.sdk.ui.activity.PersonalCenterActivity;
import com.tallerel.sdk.ui.activity.PersonalMsgActivity;
import com.tallerel.sdk.ui.activity.ReBindPhoneFullActivity;
import com.tallerel.sdk.ui.activity.SettingPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The SDK keeps its state in static fields, so the account-security jobs run as one player's
 * session from the floating panel's personal center, each job refused once as the code checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSecurityTest {
    private SdkHost host;

    @Test
    public void accountSecurityFromPersonalCenter() throws Exception {
        // The host is kept in a field so that the helpers below can reach it.
        host = new SdkHost();
        try {
            // The third argument is empty, so the account starts with no bound phone, and the
            // center shows the unbound and unverified labels checked below.
            host.server.addAccount("player31", "secret31", "");
            host.startGame();
            host.loginWithPassword("player31", "secret31");
            // Login must fire exactly one LoginSuccess event; the later checks wait for the count
            // to reach 2 and then 3.
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            openPersonalCenter();
            assertEquals("player31", text(IdRes.xwTvAccount));
            assertEquals("未绑定", text(IdRes.xwTvPhone));
            assertEquals("未实名", text(IdRes.xwTvRealInfoState));

            // the server's message red point shows until the messages are opened
            assertNotNull(host.view(IdRes.viewMsgRedDot));
            host.click(IdRes.xwBtnMsg);
            host.runUntil("messages", () -> host.showing(PersonalMsgActivity.class));
            // Finishing the messages page returns to the personal center, which must redraw
            // without the red point.
            host.current().finish();
            host.runUntil("red point gone", () -> host.showing(PersonalCenterActivity.class)
                    && host.view(IdRes.viewMsgRedDot) == null);

            // bind a phone: an empty code and a wrong code are refused
            host.click(IdRes.xwLayoutPhone);
            host.runUntil("bind phone", () -> host.showing(BindPhoneFullActivity.class));
            host.type(IdRes.xwEtPhone, "13800000031");
            // Binding with a phone but no code must be refused with the toast asking for the SMS
            // code.
            host.click(IdRes.xwBtnBindPhone);
            toast("请输入手机验证码");
            host.click(IdRes.xwTvGetCode);
            host.runUntil("sms code", () -> host.server.smsCode("13800000031") != null);
            // wrong() returns a six-digit code that always differs from the one the server sent,
            // so this bind must fail.
            host.type(IdRes.xwEtCode, wrong(host.server.smsCode("13800000031")));
            host.click(IdRes.xwBtnBindPhone);
            toast("验证码错误");
            host.type(IdRes.xwEtCode, host.server.smsCode("13800000031"));
            host.click(IdRes.xwBtnBindPhone);
            // The center shows the bound phone masked: its first three and last four digits, with
            // the middle four starred.
            host.runUntil("phone shown", () -> host.showing(PersonalCenterActivity.class)
                    && "138****0031".equals(text(IdRes.xwTvPhone)));

            // rebind: the bound phone receives the first code
            host.click(IdRes.xwLayoutPhone);
            host.runUntil("rebind phone", () -> host.showing(ReBindPhoneFullActivity.class));
            // The old phone's code is requested before the new number is typed, and then a second
            // code goes to the new phone; both must arrive before either is typed.
            host.click(IdRes.xwTvGetCode);
            host.type(IdRes.xwEtPhone, "13900000031");
            host.click(IdRes.xwTvGetCodeNew);
            host.runUntil("sms codes", () -> host.server.smsCode("13800000031") != null
                    && host.server.smsCode("13900000031") != null);
            host.type(IdRes.xwEtCode, host.server.smsCode("13800000031"));
            host.type(IdRes.xwEtCodeNew, host.server.smsCode("13900000031"));
            host.click(IdRes.xwBtnBindPhone);
            host.runUntil("new phone shown", () -> host.showing(PersonalCenterActivity.class)
                    && "139****0031".equals(text(IdRes.xwTvPhone)));

            // identity: an empty name is refused
            host.click(IdRes.xwLayoutRealInfo);
            host.runUntil("identity", () -> host.showing(IdentityCollectFullActivity.class));
            // The card number is filled in and the name is left empty, so submitting must be
            // refused for the missing name.
            host.type(IdRes.xwEtCard, "11010119900307001X");
            host.click(IdRes.xwBtnSubmit);
            toast("姓名不能为空");
            host.type(IdRes.xwEtUsername, "张三丰");
            host.click(IdRes.xwBtnSubmit);
            // Only a change away from the unverified label is checked here; the masked name is
            // checked after the next login.
            host.runUntil("identity shown", () -> host.showing(PersonalCenterActivity.class)
                    && !"未实名".equals(text(IdRes.xwTvRealInfoState)));

            // change the password: a wrong old password is refused
            host.click(IdRes.xwLayoutChangePwd);
            host.runUntil("change password", () -> host.showing(ModifyPwdFullActivity.class));
            // A wrong old password together with a valid new one isolates the old-password check.
            host.type(IdRes.xwEtOldPwd, "wrong031");
            host.type(IdRes.xwEtNewPwd, "newpass31");
            host.click(IdRes.xwBtnOk);
            toast("原密码错误");
            host.type(IdRes.xwEtOldPwd, "secret31");
            host.click(IdRes.xwBtnOk);
            toast("修改成功");

            // change account; the new password logs in and a sub-account is chosen
            host.runUntil("personal center", () -> host.showing(PersonalCenterActivity.class));
            host.click(IdRes.xwLayoutChangeAccount);
            // Changing account returns to login, where the new password has to work because the
            // server stored it.
            host.loginWithPassword("player31", "newpass31");
            host.runUntil("sub-account chooser", () -> host.showing(ChooseSubAccountActivity.class)
                    && host.view(IdRes.xwRecyclerView) != null);
            // Taps row 0 of the sub-account chooser's list.
            host.click(host.view(IdRes.xwRecyclerView), 0);
            host.runUntil("second login", () -> host.count("LoginSuccess") == 2);
            // The second login's recorded event must equal the first one, so the same sub-account
            // reaches the game again.
            assertEquals(host.events.get(0), host.events.get(1));
            openPersonalCenter();
            assertEquals("139****0031", text(IdRes.xwTvPhone));
            // The verified name shows as its first character followed by two stars.
            assertEquals("张**", text(IdRes.xwTvRealInfoState));
            // a password account's code for a new password goes to the bound phone it shows
            String bound = UserSession.getPhone();
            // Opened through Navigator directly with the session's user, rather than from the
            // center.
            Navigator.openModifyPwdByPhone(UserSession.getUser());
            host.runUntil("change password by phone", () -> host.showing(ModifyPwdByPhoneActivity.class));
            host.click(IdRes.xwTvGetCode);
            host.runUntil("code to bound phone", () -> host.server.smsCode(bound) != null);
            host.current().finish();

            // a phone's own account, named by the phone, sets a password
            host.click(IdRes.xwLayoutChangeAccount);
            // Changing account here must land on the login page with its phone field present.
            host.runUntil("login screen", () -> host.showing(LoginActivity.class) && host.view(IdRes.xwEtPhone) != null);
            host.type(IdRes.xwEtPhone, "13700000031");
            host.click(IdRes.xwTvGetCode);
            host.runUntil("sms code", () -> host.server.smsCode("13700000031") != null);
            host.type(IdRes.xwEtCode, host.server.smsCode("13700000031"));
            host.click(IdRes.xwBtnEnterGame);
            // The third LoginSuccess marks the phone account's first login.
            host.runUntil("phone login", () -> host.count("LoginSuccess") == 3);
            // the "more" page that opens it is hidden by the login page (LoginLoadingFragment)
            Navigator.openSettingPwd(UserSession.getUser());
            host.runUntil("set password", () -> host.showing(SettingPwdActivity.class));
            host.type(IdRes.xwEtPwd, "phone031");
            host.click(IdRes.xwBtnSubmit);
            // A password without an SMS code must be refused.
            toast("请输入短信验证码");
            host.click(IdRes.xwTvGetCode);
            host.runUntil("sms code", () -> host.server.smsCode("13700000031") != null);
            host.type(IdRes.xwEtCode, host.server.smsCode("13700000031"));
            host.click(IdRes.xwBtnSubmit);
            toast("设置密码成功");
            // The server must now hold the chosen password under the phone number, which names
            // this account.
            assertEquals("phone031", host.server.password("13700000031"));

            // then changes it by a code to that phone
            openPersonalCenter();
            host.click(IdRes.xwLayoutChangePwd);
            host.runUntil("change password by phone", () -> host.showing(ModifyPwdByPhoneActivity.class));
            host.click(IdRes.xwTvGetCode);
            host.runUntil("sms code", () -> host.server.smsCode("13700000031") != null);
            // A wrong code with a valid new password, so only the code check can refuse it.
            host.type(IdRes.xwEtCode, wrong(host.server.smsCode("13700000031")));
            host.type(IdRes.xwEtPwd, "phone032");
            host.click(IdRes.xwBtnOk);
            toast("验证码错误");
            host.type(IdRes.xwEtCode, host.server.smsCode("13700000031"));
            host.click(IdRes.xwBtnOk);
            toast("修改成功");
            assertEquals("phone032", host.server.password("13700000031"));

            // an allotted account gives its identity, then a password and a phone of its own
            host.runUntil("personal center", () -> host.showing(PersonalCenterActivity.class));
            host.click(IdRes.xwLayoutChangeAccount);
            // takeAllottedAccount returns the allotted account's name, used below to read back its
            // password from the server.
            String allotted = host.takeAllottedAccount();
            host.click(IdRes.xwTvIdAuth);
            host.runUntil("identity", () -> host.showing(IdentityCollectActivity.class));
            host.type(IdRes.xwEtUsername, "李四");
            host.click(IdRes.xwBtnSubmit);
            // A name without a card number is refused for the empty number.
            toast("身份证号码不能为空");
            host.type(IdRes.xwEtCard, "110101199003070011");
            host.click(IdRes.xwBtnSubmit);
            host.runUntil("identity given", () -> host.showing(GetAllotAccountSuccessActivity.class));
            host.click(IdRes.xwTvModifyPwd);
            host.runUntil("allotted password", () -> host.showing(ModifyAllotPwdActivity.class));
            // A two-character password falls below the four to sixteen characters that the refusal
            // asks for.
            host.type(IdRes.xwEtPwd, "ab");
            host.click(IdRes.xwTvEnterGame);
            toast("请输入4-16位数字/字母密码");
            host.type(IdRes.xwEtPwd, "allot031");
            host.type(IdRes.xwEtPhone, "13600000031");
            host.click(IdRes.xwTvGetCode);
            host.click(IdRes.xwTvGetCode); // a second tap before the reply: still one countdown
            host.runUntil("sms code", () -> host.server.smsCode("13600000031") != null);
            // Real time passes here for the code request's reply, and idling the main looper then
            // runs what it posted.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // The button shows the seconds left followed by "s", so stripping the "s" gives the
            // count, for example "58s" gives 58.
            int left = Integer.parseInt(text(IdRes.xwTvGetCode).replace("s", ""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            int fell = left - Integer.parseInt(text(IdRes.xwTvGetCode).replace("s", ""));
            // Ten seconds of looper time must take at most ten off the count; two countdowns
            // running at once would take about twenty, for example from 58 to 38 rather than 48.
            assertTrue("fell " + fell + " in 10 s", fell <= 10);
            host.type(IdRes.xwEtCode, host.server.smsCode("13600000031"));
            host.click(IdRes.xwTvEnterGame);
            toast("修改成功");
            // The allotted account's new password, its bound phone and its verified identity must
            // all be stored, on the server and in the session.
            assertEquals("allot031", host.server.password(allotted));
            assertEquals("13600000031", UserSession.getPhone());
            assertEquals(1, UserSession.getIdentityReg());
        } finally {
            // Stops the host even when an assertion fails.
            host.stop();
        }
    }

    /** Opens the personal center from the floating panel's header. */
    private void openPersonalCenter() throws Exception {
        // Waits for the floating menu button, taps it, then waits for the panel header's account
        // field before clicking it.
        host.runUntil("float button", () -> host.floatView(IdRes.xwFloatViewMenu) != null);
        host.tap(host.floatView(IdRes.xwFloatViewMenu));
        host.runUntil("panel", () -> host.floatView(IdRes.xwTvAccount) != null);
        host.floatView(IdRes.xwTvAccount).performClick();
        host.runUntil("personal center", () -> host.showing(PersonalCenterActivity.class));
    }

    private String text(int id) {
        // The view must be a TextView, since it is cast without a check.
        return ((TextView) host.view(id)).getText().toString();
    }

    private void toast(String text) throws Exception {
        // Waits until this exact text has shown as a toast, then resets the toast record so that
        // the next call waits for a fresh one.
        host.runUntil("toast " + text, () -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    private static String wrong(String code) {
        // Returns "111111" when the code is "000000" and "000000" otherwise, so the result never
        // equals the given code.
        return "000000".equals(code) ? "111111" : "000000";
    }
}
