/*
 * Lets a signed-in user move their account to a new phone number by proving control of both the
 * old and the new number. onCreate reads the user from the "curr_userinfo" intent extra and closes
 * the page at once if it is absent, so the click handlers can read userInfo without a null check.
 * Each code button builds its own SmsCodePresenter, whose callbacks drive only that button's
 * countdown label. The submit button validates the three inputs and hands the joined codes to the
 * BindPhonePresenter. On success the returned user replaces the stored one, a change broadcast
 * goes out and the page closes.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.BindPhonePresenter;
import com.tallerel.sdk.presenter.SmsCodePresenter;

/**
 * 重新绑定手机号页面（全屏版本）
 * 需要输入原手机验证码和新手机验证码
 */
public class ReBindPhoneFullActivity extends BaseTitleActivity implements View.OnClickListener, BindPhonePresenter.BindPhoneView {

    private TextView currentUserText;
    private TextView boundPhoneText;
    private EditText newPhoneInput;
    private EditText oldSmsCodeInput;  // 原手机验证码
    private EditText newSmsCodeInput;  // 新手机验证码
    private TextView getOldCodeButton;  // 获取原手机验证码
    private TextView getNewCodeButton;  // 获取新手机验证码
    private Button submitButton;

    private StatusViewHelper loadingHelper;
    private ScrollView scrollView;

    /**
     * The user passed in by the caller; it supplies the username, token and current phone for
     * every request made here.
     */
    private UserInfo userInfo;

    /**
     * A new presenter is created on every tap and replaces the previous one in this field, so the
     * field only keeps the latest sender reachable.
     */
    private SmsCodePresenter oldCodeSender;   // 获取原手机验证码
    private SmsCodePresenter newCodeSender;   // 获取新手机验证码

    /**
     * submitRebind casts mPresenter to BindPhonePresenter, so that cast holds only if mPresenter
     * is the object returned here.
     */
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * This override and the four below only delegate to the superclass and add no behaviour of
     * their own.
     */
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
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityRebindPhoneFull;
    }

    /**
     * Passes this activity as the BindPhoneView, so showLoading, onBindSuccess and onBindError
     * below receive the bind request's results.
     */
    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取用户信息
        userInfo = (UserInfo) getIntent().getParcelableExtra("curr_userinfo");
        // Without a user there is no username, token or phone to send, so the page shows a toast
        // and finishes; the return keeps the view binding below from running.
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }

        setTitleText("换绑手机号");

        // 绑定控件
        scrollView = (ScrollView) findViewById(ResourceIds.IdRes.xwScrollview);
        currentUserText = (TextView) findViewById(ResourceIds.IdRes.xwTvUsername);
        boundPhoneText = (TextView) findViewById(ResourceIds.IdRes.xwTvPhone);
        oldSmsCodeInput = (EditText) findViewById(ResourceIds.IdRes.xwEtCode);
        newPhoneInput = (EditText) findViewById(ResourceIds.IdRes.xwEtPhone);
        newSmsCodeInput = (EditText) findViewById(ResourceIds.IdRes.xwEtCodeNew);
        getOldCodeButton = (TextView) findViewById(ResourceIds.IdRes.xwTvGetCode);
        getNewCodeButton = (TextView) findViewById(ResourceIds.IdRes.xwTvGetCodeNew);
        submitButton = (Button) findViewById(ResourceIds.IdRes.xwBtnBindPhone);

        // 设置监听
        getOldCodeButton.setOnClickListener(this);
        getNewCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 显示用户信息
        currentUserText.setText("当前用户：" + userInfo.getUserName());
        boundPhoneText.setText("当前已绑手机号：" + userInfo.getPhone());

        // 初始化加载状态帮助类
        loadingHelper = new StatusViewHelper(scrollView);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the fields bound in onCreate, and each branch
        // reads the stored user afresh.
        if (v == getOldCodeButton) {
            // 获取原手机验证码（验证旧手机）
            String oldPhone = userInfo.getPhone();
            String username = userInfo.getUserName();
            String token = userInfo.getToken();

            oldCodeSender = new SmsCodePresenter(new SmsCodePresenter.SmsCodeView() {
                @Override
                public void onSmsSent() {
                    ToastUtil.show("验证码已发送原手机号，请注意查收");
                }

                @Override
                public void onSmsError(String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void onCountdownTick(int seconds) {
                    // Each tick disables the button so no second request can start during the
                    // countdown, and shows the remaining seconds; for example, 42 gives the label
                    // "42s".
                    getOldCodeButton.setEnabled(false);
                    getOldCodeButton.setText(seconds + "s");
                }

                @Override
                public void onCountdownEnd() {
                    // When the countdown ends the button becomes usable again with a retry label.
                    getOldCodeButton.setEnabled(true);
                    getOldCodeButton.setText("重新获取");
                }

                @Override
                public void onPhoneBound(String phone) {
                }
            });
            // 场景 3：发往原手机号
            oldCodeSender.sendSmsCode(username, token, oldPhone, 3);

            hideSoftInput(this);
        } else if (v == getNewCodeButton) {
            // 获取新手机验证码（验证新手机）
            String newPhone = newPhoneInput.getText().toString();
            // Only an empty field is rejected here; no format check of the new number happens in
            // this class.
            if (TextUtils.isEmpty(newPhone)) {
                ToastUtil.show("请输入新的手机号");
                return;
            }

            String username = userInfo.getUserName();
            String token = userInfo.getToken();

            // These callbacks mirror the old-phone ones but update only getNewCodeButton, so the
            // two countdowns run independently.
            newCodeSender = new SmsCodePresenter(new SmsCodePresenter.SmsCodeView() {
                @Override
                public void onSmsSent() {
                    ToastUtil.show("验证码已发送新手机号，请注意查收");
                }

                @Override
                public void onSmsError(String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void onCountdownTick(int seconds) {
                    getNewCodeButton.setEnabled(false);
                    getNewCodeButton.setText(seconds + "s");
                }

                @Override
                public void onCountdownEnd() {
                    getNewCodeButton.setEnabled(true);
                    getNewCodeButton.setText("重新获取");
                }

                @Override
                public void onPhoneBound(String phone) {
                }
            });
            // 场景 4：发往新手机号
            newCodeSender.sendSmsCode(username, token, newPhone, 4);

            hideSoftInput(this);
        } else if (v == submitButton) {
            // 提交重新绑定
            submitRebind();
        }
    }

    /**
     * The checks run in order: new phone, old code, new code. The first empty field gets its own
     * toast and stops the submit, so at most one message shows per tap.
     */
    private void submitRebind() {
        String newPhone = newPhoneInput.getText().toString();
        String oldCode = oldSmsCodeInput.getText().toString();
        String newCode = newSmsCodeInput.getText().toString();

        if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.show("请输入新手机号");
            return;
        }

        if (TextUtils.isEmpty(oldCode)) {
            ToastUtil.show("请输入原手机验证码");
            return;
        }

        if (TextUtils.isEmpty(newCode)) {
            ToastUtil.show("请输入新手机验证码");
            return;
        }

        String username = userInfo.getUserName();
        String token = userInfo.getToken();

        // 合并原手机验证码和新手机验证码
        String combinedCode = oldCode + newCode;

        ((BindPhonePresenter) mPresenter).bindPhone(username, token, newPhone, combinedCode);

        hideSoftInput(this);
    }

    /**
     * Called through the BindPhoneView interface when the bind request starts; it covers the
     * scroll view with the loading state.
     */
    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    /**
     * A user that came from the local cache is saved through CurrentUser, and any other user is
     * saved through UserSession. The broadcast with the USER_INFO_CHANGED action is sent after
     * saving, so receivers see the updated user.
     */
    @Override
    public void onBindSuccess(UserInfo newUserInfo) {
        // 保存更新后的用户信息
        if (userInfo != null && userInfo.isLocalCache()) {
            CurrentUser.setCurrent(newUserInfo);
        } else {
            UserSession.setUser(newUserInfo);
        }

        // 发送用户信息变化广播
        BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.USER_INFO_CHANGED"));

        ToastUtil.show("新手机号绑定成功");

        // 关闭页面
        finish();
    }

    /**
     * The loading state is cleared before the message is shown, so the form can be edited and
     * submitted again.
     */
    @Override
    public void onBindError(String message) {
        loadingHelper.hideState();
        ToastUtil.show(message);
    }
}
