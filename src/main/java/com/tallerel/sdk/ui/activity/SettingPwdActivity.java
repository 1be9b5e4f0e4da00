/*
 * Lets a user whose username is their bound phone number set a new password after proving that
 * phone with an SMS code, in a dialog-style page. onCreate binds the views, starts with the
 * password masked and finishes unless the "curr_userinfo" extra exists with a phone equal to its
 * username. The code button asks ResetPasswordPresenter to send a scene-2 code, and the submit
 * button validates the input and calls resetPassword. The presenter's callbacks then drive the
 * countdown, the loading state and the result. A successful reset saves the returned user and
 * closes the page.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.ResetPasswordPresenter;
import com.tallerel.sdk.ui.dialog.ServiceDialog;

/**
 * 设置密码页面
 */
public class SettingPwdActivity extends BaseDialogActivity implements View.OnClickListener,
        ResetPasswordPresenter.ResetPasswordView {
    
    /**
     * Set in onCreate from the intent; the click handlers use it without a null check, relying on
     * onCreate having finished the page when it was missing.
     */
    private UserInfo userInfo;
    
    private TextView userLabel;
    private TextView getCodeButton;
    private TextView cancelText;
    private Button submitButton;
    private EditText smsCodeInput;
    private EditText newPasswordInput;
    private ImageView closeIcon;
    private ImageView helpIcon;
    private ImageView eyeIcon;
    
    /**
     * The helper wraps contentLayout; onResetStarted shows the loading state and onResetFailed
     * clears it.
     */
    private StatusViewHelper loadingHelper;
    private ViewGroup contentLayout;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化控件
        contentLayout = (ViewGroup) findViewById(ResourceIds.IdRes.layoutContent);
        userLabel = (TextView) findViewById(ResourceIds.IdRes.xwTvUsername);
        helpIcon = (ImageView) findViewById(ResourceIds.IdRes.xwIvService);
        cancelText = (TextView) findViewById(ResourceIds.IdRes.xwTvBack);
        getCodeButton = (TextView) findViewById(ResourceIds.IdRes.xwTvGetCode);
        submitButton = (Button) findViewById(ResourceIds.IdRes.xwBtnSubmit);
        smsCodeInput = (EditText) findViewById(ResourceIds.IdRes.xwEtCode);
        newPasswordInput = (EditText) findViewById(ResourceIds.IdRes.xwEtPwd);
        closeIcon = (ImageView) findViewById(ResourceIds.IdRes.xwIvBack);
        eyeIcon = (ImageView) findViewById(ResourceIds.IdRes.xwIvTogglePwd);
        
        // The field starts masked. The eye toggle only tests for the visible variant, so any other
        // input type counts as hidden.
        newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        eyeIcon.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
        loadingHelper = new StatusViewHelper(contentLayout);

        // 设置点击监听
        userLabel.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 获取用户信息，只处理用户名即手机号的账号
        userInfo = (UserInfo) getIntent().getParcelableExtra("curr_userinfo");
        // Only accounts whose username equals the phone pass; for example, username "player1" with
        // a different phone closes the page before the label is set.
        if (userInfo == null || !TextUtils.equals(userInfo.getPhone(), userInfo.getUserName())) {
            finish();
            return;
        }

        userLabel.setText("当前用户：" + userInfo.getUserName());
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwActivitySettingPwd, null);
    }

    @Override
    public void onClick(View v) {
        // This is a separate if, not part of the else chain below; after showing the dialog, the
        // help tap falls through the chain and matches no branch.
        if (v == helpIcon) {
            ServiceDialog dialog = new ServiceDialog(this);
            dialog.show();
        }
        if (v == closeIcon || v == cancelText) {
            finish();
        } else if (v == getCodeButton) {
            // 获取验证码（场景 2）
            ((ResetPasswordPresenter) mPresenter).sendSmsCode(userInfo.getUserName(), "", userInfo.getPhone(), 2);
        } else if (v == eyeIcon) {
            // 切换密码可见性
            if (newPasswordInput.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                eyeIcon.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
            } else {
                newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                eyeIcon.setImageResource(ResourceIds.DrawableRes.xwIcPwdShow);
            }
            // Changing the input type can move the cursor, so it is put back after the last
            // character; empty text is skipped because there is no position to restore.
            if (!TextUtils.isEmpty(newPasswordInput.getText())) {
                newPasswordInput.setSelection(newPasswordInput.getText().toString().length());
            }
        } else if (v == submitButton) {
            submitPasswordChange();
        }
    }

    public ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter(this);
    }

    /**
     * 提交密码修改
     */
    private void submitPasswordChange() {
        String smsCode = smsCodeInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();

        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入短信验证码");
            return;
        }
        // Lengths from 4 to 16 inclusive pass; for example, "abc" (3 characters) is rejected,
        // "abcd" is accepted and a 17-character password is rejected.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 4 || newPassword.length() > 16) {
            showToast("请输入4-16位新密码");
            return;
        }

        // 使用 ResetPasswordPresenter 重置密码
        ((ResetPasswordPresenter) mPresenter).resetPassword(
                userInfo.getUserName(),              // 用户名
                userInfo.getPhone(),                  // 验证手机号
                smsCode,                              // 验证码
                newPassword                           // 新密码
        );
        // The keyboard is hidden after the request is sent, so the loading state shown by
        // onResetStarted is not covered.
        hideSoftInput(this);
    }

    @Override
    public void onSmsSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void onErrorMessage(String message) {
        ToastUtil.show(message);
    }

    /**
     * Each tick disables the code button and shows the seconds left, so no new code can be
     * requested until onCountdownEnd.
     */
    @Override
    public void onCountdownTick(int seconds) {
        getCodeButton.setEnabled(false);
        getCodeButton.setText(seconds + "s");
    }

    @Override
    public void onCountdownEnd() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重新获取");
    }

    @Override
    public void onResetStarted() {
        loadingHelper.showLoading();
    }

    /**
     * The returned user replaces the stored one in the same store the current user came from:
     * CurrentUser for a locally cached user, UserSession otherwise.
     */
    @Override
    public void onUserUpdated(UserInfo user) {
        // 保存更新后的用户信息
        if (userInfo != null && userInfo.isLocalCache()) {
            CurrentUser.setCurrent(user);
        } else {
            UserSession.setUser(user);
        }

        ToastUtil.show("设置密码成功");
        finish();
    }

    /**
     * Only the loading state is cleared here, and the page stays open for another try; any error
     * text arrives through onErrorMessage.
     */
    @Override
    public void onResetFailed() {
        loadingHelper.hideState();
    }
}
