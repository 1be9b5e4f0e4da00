/*
 * Dialog-style screen where a user replaces the bound phone number after SMS checks on both the
 * current and the new number. onCreate needs a UserInfo extra and finishes without it, then binds
 * the views and shows the username and current phone. Each send-code tap creates a new
 * SmsCodePresenter whose callbacks drive that text's countdown. Submit checks the three inputs and
 * passes them to the BindPhonePresenter. onBindSuccess stores the returned user, broadcasts a
 * user-info change and closes the screen; onBindError clears the loading state.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.BindPhonePresenter;
import com.tallerel.sdk.presenter.SmsCodePresenter;
import com.tallerel.sdk.ui.dialog.ServiceDialog;

public class ReBindPhoneActivity extends BaseDialogActivity implements View.OnClickListener, BindPhonePresenter.BindPhoneView {
    private ImageView closeIcon;
    private ImageView helpIcon;
    private TextView backText;
    private ScrollView scrollView;

    private TextView usernameText;
    private TextView phoneText;
    private EditText newPhoneInput;
    private EditText oldSmsCodeInput;
    private EditText newSmsCodeInput;
    private TextView oldSendCodeText;
    private TextView newSendCodeText;
    private Button submitButton;
    private TextView hintText;


    /**
     * Taken from the curr_userinfo extra. onCreate finishes before any listener is registered when
     * it is absent, so the click handlers read it without a null check.
     */
    private UserInfo userInfo;

    /**
     * Wraps the scroll view and is created last in onCreate. showLoading and onBindError use it to
     * show and clear the loading state over the form.
     */
    private StatusViewHelper loadingHelper;
    /**
     * Each of these is replaced with a new instance on every tap of its send-code text.
     */
    private SmsCodePresenter oldSmsSender;
    private SmsCodePresenter newSmsSender;

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwActivityRebindPhone, null);
    } 

    /**
     * The base class gets a BindPhonePresenter with this activity as its view; submitRebind casts
     * mPresenter to that type.
     */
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
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    public BindPhonePresenter createPresenter() {

        return new BindPhonePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }

        closeIcon = findViewById(ResourceIds.IdRes.xwIvBack);
        helpIcon = findViewById(ResourceIds.IdRes.xwIvService);
        backText = findViewById(ResourceIds.IdRes.xwTvBack);
        scrollView = findViewById(ResourceIds.IdRes.xwScrollview);
        usernameText = findViewById(ResourceIds.IdRes.xwTvUsername);
        phoneText = findViewById(ResourceIds.IdRes.xwTvPhone);
        oldSmsCodeInput = findViewById(ResourceIds.IdRes.xwEtCode);
        newPhoneInput = findViewById(ResourceIds.IdRes.xwEtPhone);
        newSmsCodeInput = findViewById(ResourceIds.IdRes.xwEtCodeNew);
        oldSendCodeText = findViewById(ResourceIds.IdRes.xwTvGetCode);
        newSendCodeText = findViewById(ResourceIds.IdRes.xwTvGetCodeNew);
        submitButton = findViewById(ResourceIds.IdRes.xwBtnBindPhone);
        hintText = findViewById(ResourceIds.IdRes.xwTvServiceTips);

        closeIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        backText.setOnClickListener(this);
        oldSendCodeText.setOnClickListener(this);
        newSendCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        //赋值
        usernameText.setText("" + userInfo.getUserName());
        // The empty-string prefix means a user with no phone shows the text "null" instead of
        // throwing.
        phoneText.setText("" + userInfo.getPhone());
        hintText.setText("若有疑问，请点击右上角图标联系客服");
        loadingHelper = new StatusViewHelper(scrollView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view reference. Back and close both finish without saving anything, and
        // the help icon opens a ServiceDialog.
        if (v == helpIcon) {
            ServiceDialog serviceDialog = new ServiceDialog(this);
            serviceDialog.show();
        } else if (v == backText || v == closeIcon) {
            finish();
        } else if (v == oldSendCodeText) {
            // The current number comes from userInfo rather than from an input field, so nothing
            // is checked before the request.
            String phone = userInfo.getPhone();
            String username = userInfo.getUserName();
            String token = userInfo.getToken();

            oldSmsSender = new SmsCodePresenter(new SmsCodePresenter.SmsCodeView() {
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
                    // Each tick disables the text so no second request can start, and shows the
                    // remaining seconds; for example, a tick of 45 shows "45s".
                    oldSendCodeText.setEnabled(false);
                    oldSendCodeText.setText(seconds + "s");
                }

                @Override
                public void onCountdownEnd() {
                    // Re-enables the text with the retry label once the countdown finishes.
                    oldSendCodeText.setEnabled(true);
                    oldSendCodeText.setText("重新获取");
                }

                @Override
                public void onPhoneBound(String phone) {
                    // Not used in this context
                }
            });
            // Passes 3 as the last argument for the current number, while the new number's request
            // at the next send passes 4.
            oldSmsSender.sendSmsCode(username, token, phone, 3);

            hideSoftInput(ReBindPhoneActivity.this);
        } else if (v == newSendCodeText) {
            String phone = newPhoneInput.getText().toString();
            // Only an empty entry is rejected here; the number's format is not checked before the
            // code is requested.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入新的手机号");
                return;
            }

            String username = userInfo.getUserName();
            String token = userInfo.getToken();
            newSmsSender = new SmsCodePresenter(new SmsCodePresenter.SmsCodeView() {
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
                    newSendCodeText.setEnabled(false);
                    newSendCodeText.setText(seconds + "s");
                }

                @Override
                public void onCountdownEnd() {
                    newSendCodeText.setEnabled(true);
                    newSendCodeText.setText("重新获取");
                }

                @Override
                public void onPhoneBound(String phone) {
                    // Not used in this context
                }
            });
            newSmsSender.sendSmsCode(username, token, phone, 4);

            hideSoftInput(ReBindPhoneActivity.this);
        } else if (v == submitButton) {
            submitRebind();
        }

    }

    /**
     * Checks the new phone, then the old code, then the new code, and stops at the first empty one
     * with its toast. Otherwise the two codes are joined into one argument; for example, old
     * "1234" and new "5678" are sent as "12345678", with the new phone, username and token.
     */
    private void submitRebind() {
        String newPhone = newPhoneInput.getText().toString();
        String oldSmsCode = oldSmsCodeInput.getText().toString();
        String newSmsCode = newSmsCodeInput.getText().toString();

        if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.show("请输入新手机号");
            return;
        }

        if (TextUtils.isEmpty(oldSmsCode)) {
            ToastUtil.show("请输入原手机验证码");
            return;
        }

        if (TextUtils.isEmpty(newSmsCode)) {
            ToastUtil.show("请输入新手机验证码");
            return;
        }
        String username = userInfo.getUserName();
        String token = userInfo.getToken();

        ((BindPhonePresenter) mPresenter).bindPhone(username, token, newPhone, oldSmsCode + newSmsCode);

        hideSoftInput(ReBindPhoneActivity.this);
    }


    @Override
    public void showLoading() {
        // Shows the loading state over the scroll view while the bind request runs.
        loadingHelper.showLoading();
    }


    /**
     * When the original data came from the local cache, the result replaces CurrentUser; otherwise
     * it goes into UserSession. The USER_INFO_CHANGED broadcast then tells listeners before the
     * screen closes.
     */
    @Override
    public void onBindSuccess(UserInfo data) {
        if (userInfo != null && userInfo.isLocalCache()) {
            CurrentUser.setCurrent(data);
        } else {
            UserSession.setUser(data);
        }
        Intent intent = new Intent("com.tallerel.sdk.USER_INFO_CHANGED");
        BroadcastUtil.sendBroadcast(intent);

        ToastUtil.show("新手机号绑定成功");
        finish();

    }

    @Override
    public void onBindError(String error) {
        // Clears the loading state set by showLoading, then shows the error text, leaving the
        // inputs as entered.
        loadingHelper.hideState();
        ToastUtil.show(error);

    }
}
