/*
 * Lets the user named in the "curr_userinfo" intent extra reset the password with a code sent to
 * the phone shown on screen. The phone shown and used for sending is the user name when
 * UserSession reports login type 1, and the stored phone otherwise, while submission always passes
 * the stored phone. Countdown callbacks arrive only after a code has been requested. Submitting
 * resets that countdown, and a successful result stores the returned user in CurrentUser or
 * UserSession, depending on whether the intent's user came from the local cache.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.presenter.SmsCodePresenter;
import com.tallerel.sdk.presenter.ModifyPwdByPhonePresenter;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserSession;

/**
 * Screen for setting a new password after SMS verification of the bound phone. Sending the code
 * uses SmsCodePresenter, and submitting goes through the ModifyPwdByPhonePresenter login call.
 */
public class ModifyPwdByPhoneActivity extends BaseTitleActivity implements View.OnClickListener, SmsCodePresenter.SmsCodeView, ModifyPwdByPhonePresenter.ModifyPwdByPhoneView {

    private TextView userLabel;
    private TextView boundPhoneLabel;
    private EditText smsCodeInput;
    private TextView sendCodeButton;
    private EditText newPwdInput;
    private Button submitButton;
    private ImageButton toggleButton;

    private UserInfo userInfo;
    /**
     * Null until the first send-code click and replaced by a new presenter on each click; submit
     * resets its countdown only when it exists.
     */
    private SmsCodePresenter phoneSender;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags,
                options);
    }

    public ModifyPwdByPhonePresenter createPresenter() {
        return new ModifyPwdByPhonePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        // With no user a toast is shown and the screen closes; the return skips the view setup
        // that reads userInfo.
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }
        setTitleText("设置密码");
        userLabel= findViewById(ResourceIds.IdRes.xwTvUsername);
        smsCodeInput = findViewById(ResourceIds.IdRes.xwEtCode);
        sendCodeButton = findViewById(ResourceIds.IdRes.xwTvGetCode);
        newPwdInput = findViewById(ResourceIds.IdRes.xwEtPwd);
        submitButton = findViewById(ResourceIds.IdRes.xwBtnOk);
        toggleButton = findViewById(ResourceIds.IdRes.xwIvTogglePwd);
        boundPhoneLabel = findViewById(ResourceIds.IdRes.xwTvPhone);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        userLabel.setText("当前用户：" + userInfo.getUserName());
        // Uses the same phone choice as the send-code click: with login type 1 the user name is
        // shown as the bound phone.
        boundPhoneLabel.setText("当前已绑手机号："
                + (UserSession.getLoginType() == 1 ? userInfo.getUserName() : userInfo.getPhone()));
        newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityModifyPwdByPhone;
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) {
            String username = userInfo.getUserName();
            String token = userInfo.getToken();
            // The SMS goes to the bound phone shown above: the user name with login type 1,
            // otherwise the stored phone. The trailing 2 is passed through unchanged.
            String phone = UserSession.getLoginType() == 1 ? username : userInfo.getPhone();
            // Every click builds a new SmsCodePresenter, so only the latest one is reset on
            // submit.
            phoneSender = new SmsCodePresenter(this);
            phoneSender.sendSmsCode(username, token, phone, 2);
            hideSoftInput(this);
        } else if (v == submitButton) {
            String newPwd = newPwdInput.getText().toString();
            String smsCode = smsCodeInput.getText().toString();
            // The code is checked first here, then the new password's length of 4 to 16
            // characters, e.g. an empty code is reported even when the password is also too short.
            if (TextUtils.isEmpty(smsCode)) {
                showToast("请输入手机验证码");
                return;
            }
            if (TextUtils.isEmpty(newPwd) || newPwd.length() < 4 || newPwd.length() > 16) {
                showToast("请输入4-16位密码");
                return;
            }
            // Submission always uses the stored phone, whatever the login type.
            String phone = userInfo.getPhone();
            // Stops the send button's countdown before the request; skipped when no code was
            // requested on this screen.
            if (phoneSender != null) {
                phoneSender.resetCountdown();
            }
            ((ModifyPwdByPhonePresenter) mPresenter).login(phone, newPwd, smsCode);
            hideSoftInput(this);

        } else if (v == toggleButton) {
            // Switches between masked and visible text with the matching icon, then moves the
            // caret to the end of any text.
            if (newPwdInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                toggleButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
            } else {
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                toggleButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdShow);
            }
            if (!TextUtils.isEmpty(newPwdInput.getText())) {
                newPwdInput.setSelection(newPwdInput.getText().toString().length());
            }
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // The parameter shadows the field; this.userInfo is the intent's user and decides where
        // the returned user is stored.
        if (this.userInfo != null && this.userInfo.isLocalCache()) {
            CurrentUser.setCurrent(userInfo);
        } else {
            UserSession.setUser(userInfo);
        }
        ToastUtil.show("修改成功");
        finish();
    }

    @Override
    public void onLoginError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onPhoneBound(String phone) {
    }

    @Override
    public void onSmsSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void onSmsError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onCountdownTick(int seconds) {
        // Each tick disables the send button and shows the seconds left, e.g. 9 reads "9s", until
        // onCountdownEnd re-enables it.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(seconds + "s");
    }

    @Override
    public void onCountdownEnd() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新获取");
    }

    @Override
    public void showLoading() {
    }
}
