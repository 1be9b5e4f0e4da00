/*
 * Lets the user passed in the launching Intent attach a phone number to their account by
 * requesting an SMS code and then submitting the phone number with that code. onCreate reads the
 * user from the "curr_userinfo" extra and closes the screen at once if it is missing. Both click
 * paths send that user's name and token, not the session's. Sending a code goes through a new
 * SmsCodePresenter whose callbacks drive the send button's countdown. Submission goes through the
 * PhoneLoginPresenter made for the base class. On success the returned user is stored, a change
 * broadcast is sent and the screen closes.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.PhoneLoginPresenter;
import com.tallerel.sdk.presenter.SmsCodePresenter;

/**
 * 手机号绑定页面
 */
public class BindPhoneFullActivity extends BaseTitleActivity implements View.OnClickListener, SmsCodePresenter.SmsCodeView, PhoneLoginPresenter.PhoneLoginView {
    private TextView tipsText, currentUserText;
    private Button submitButton;
    private EditText phoneInput, smsCodeInput;
    private TextView sendCodeButton;
    private ScrollView scrollView;
    private StatusViewHelper loadingHelper;
    private UserInfo userInfo;

    @Override
    protected int getLayoutResId() {
        return LayoutRes.xwActivityBindPhoneFull;
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public PhoneLoginPresenter createPresenter() {
        return new PhoneLoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this user there is no name or token to send, so the screen closes before any
        // view is bound or any listener is set.
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }

        setTitleText("手机号绑定");
        tipsText = (TextView) findViewById(IdRes.xwTvTips);
        currentUserText = (TextView) findViewById(IdRes.xwTvUsername);
        phoneInput = (EditText) findViewById(IdRes.xwEtPhone);
        smsCodeInput = (EditText) findViewById(IdRes.xwEtCode);
        sendCodeButton = (TextView) findViewById(IdRes.xwTvGetCode);
        submitButton = (Button) findViewById(IdRes.xwBtnBindPhone);
        scrollView = (ScrollView) findViewById(IdRes.xwScrollview);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        currentUserText.setText("当前用户：" + userInfo.getUserName());
        loadingHelper = new StatusViewHelper(scrollView);

        // When no config is loaded, the tip view keeps whatever text the layout gives it.
        IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
        if (idConfigInfo != null) {
            tipsText.setText(idConfigInfo.getTips() + "");
        }
    }

    @Override
    public void onClick(View v) {

        if (v == sendCodeButton) {

            String phoneNumber = phoneInput.getText().toString();

            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show("请输入手机号");
                return;
            }

            String username = userInfo.getUserName();
            String token = userInfo.getToken();
            // A new SmsCodePresenter is made on each tap and reports back through this activity's
            // SmsCodeView callbacks; the trailing 4 is passed through unchanged.
            new SmsCodePresenter(this).sendSmsCode(username, token, phoneNumber, 4);
            hideSoftInput(this);

        } else if (v == submitButton) {

            // The phone is checked before the code, so with both fields empty only the phone
            // prompt appears.
            String phoneNumber = phoneInput.getText().toString();
            String smsCodeText = smsCodeInput.getText().toString();

            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(smsCodeText)) {
                ToastUtil.show("请输入手机验证码");
                return;
            }

            String username = userInfo.getUserName();
            String token = userInfo.getToken();

            //登陆绑定手机号（全验证）
            ((PhoneLoginPresenter) mPresenter).login(username, token, phoneNumber, smsCodeText);
            hideSoftInput(this);
        }
    }

    @Override
    public void onSmsSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void onSmsError(String errMsg) {
        ToastUtil.show(errMsg);
    }

    @Override
    public void onCountdownTick(int secondsLeft) {
        // The button stays disabled for the whole countdown and is only re-enabled by
        // onCountdownEnd; a tick with 60 left shows "60s".
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(secondsLeft + "s");
    }

    @Override
    public void onCountdownEnd() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新获取");
    }

    @Override
    public void showLoading() {
        // The overlay covers the scroll view; only onLoginFailed hides it, because success closes
        // the screen instead.
        loadingHelper.showLoading();
    }

    @Override
    public void onPhoneBound(String phone) {

    }

    @Override
    public void onLoginSuccess(UserInfo info) {
        // The target store depends on the user given at launch: if that user was a local cache
        // entry the result replaces CurrentUser, otherwise it goes into UserSession.
        if (this.userInfo != null && this.userInfo.isLocalCache()) {
            CurrentUser.setCurrent(info);
        } else {
            UserSession.setUser(info);
        }

        //发送用户信息变更广播
        BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.USER_INFO_CHANGED"));
        // Storing the user and broadcasting happen even if the screen is already closing; only the
        // toast and finish are skipped.
        if(isFinishing()){
            return;
        }
        ToastUtil.show("手机号绑定成功");
        finish();
    }
    
    @Override  
    public void onLoginFailed(String message)
    {  
        // On a closing screen the overlay and toast are left alone; otherwise the overlay is
        // hidden so the user can retry.
        if(isFinishing()){
            return;
        }
        loadingHelper.hideState();
        ToastUtil.show(message);   
    }

}
