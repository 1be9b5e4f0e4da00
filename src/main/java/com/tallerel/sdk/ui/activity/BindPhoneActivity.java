/*
 * Binds a phone number to the user passed in the launching intent, inside a dialog-style activity.
 * onCreate reads the user and a "come_from" mode, wires the clicks and picks which header views
 * show. The code button asks a new SmsCodePresenter to send a code, which then drives the
 * countdown callbacks. Submit hands the phone, the code, and the user's name and token to the
 * PhoneLoginPresenter made by initPresenter. On success the new user is stored, a user-changed
 * broadcast goes out and the activity closes; on failure the loading state is hidden.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.PhoneLoginPresenter;
import com.tallerel.sdk.presenter.SmsCodePresenter;
import com.tallerel.sdk.ui.dialog.ServiceDialog;

public class BindPhoneActivity extends BaseDialogActivity implements View.OnClickListener
        , SmsCodePresenter.SmsCodeView, PhoneLoginPresenter.PhoneLoginView {

    private ImageView btnHelp;
    private ImageView ivClose;
    private ImageView ivBack;
    private TextView tvCancel;
    private TextView tvPhoneHint;
    private TextView tvCurrentUser;
    private EditText etPhone;
    private EditText etSmsCode;
    private TextView btnGetCode;
    private Button btnSubmit;
    private ScrollView scrollView;

    /**
     * User from the intent. It supplies the name and token for both requests, and in
     * onLoginSuccess it decides where the result is stored.
     */
    private UserInfo userInfo;
    private StatusViewHelper loadingHelper;
    /**
     * Mode taken from the intent extra, 0 when absent. Values 1 and 2 select their own header
     * layouts, and any other value selects the default one.
     */
    private int comeFrom;

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwActivityBindPhone, null);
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
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        // Without a user there is no name or token to send. The activity shows a toast and
        // finishes, and the return keeps the rest of onCreate from running against a null user.
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }
        comeFrom = getIntent().getIntExtra("come_from", 0);
        btnHelp = findViewById(ResourceIds.IdRes.xwIvService);
        ivClose = findViewById(ResourceIds.IdRes.xwIvClose);
        ivBack = findViewById(ResourceIds.IdRes.xwIvBack);
        tvCancel = findViewById(ResourceIds.IdRes.xwTvBack);
        tvPhoneHint = findViewById(ResourceIds.IdRes.xwTvTips);
        tvCurrentUser = findViewById(ResourceIds.IdRes.xwTvUsername);
        etPhone = findViewById(ResourceIds.IdRes.xwEtPhone);
        etSmsCode = findViewById(ResourceIds.IdRes.xwEtCode);
        btnGetCode = findViewById(ResourceIds.IdRes.xwTvGetCode);
        btnSubmit = findViewById(ResourceIds.IdRes.xwBtnBindPhone);
        scrollView = findViewById(ResourceIds.IdRes.xwScrollview);

        btnHelp.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The name is set in every mode, even mode 1, where this view is then hidden.
        tvCurrentUser.setText("当前用户：" + userInfo.getUserName());
        loadingHelper = new StatusViewHelper(scrollView);

        // Mode 1 shows only the back arrow, with no close, cancel or help, and takes its hint from
        // the id config. Mode 2 shows a fixed string hint plus the full header. Any other mode
        // shows the full header with no hint.
        if (comeFrom == 1) {
            tvPhoneHint.setVisibility(View.VISIBLE);
            tvCurrentUser.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            btnHelp.setVisibility(View.GONE);
            IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
            // If the config is missing, the hint view keeps whatever text the layout gives it.
            if (idConfigInfo != null) {
                tvPhoneHint.setText("" + idConfigInfo.getBindPhoneHint());
            }
        } else if (comeFrom == 2) {
            tvPhoneHint.setVisibility(View.VISIBLE);
            tvPhoneHint.setText(getString(ResourceIds.StringRes.xwBindPhoneForAccountSafe));
            tvCurrentUser.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            btnHelp.setVisibility(View.VISIBLE);
        } else {
            tvPhoneHint.setVisibility(View.GONE);
            tvCurrentUser.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            btnHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so one listener serves all six clickable views. A view
        // that matches none of them does nothing.
        if (v == btnHelp) {
            ServiceDialog dialog = new ServiceDialog(this);
            dialog.show();
        } else if (v == ivClose || v == tvCancel || v == ivBack) {
            finish();
        } else if (v == btnGetCode) {
            String phone = etPhone.getText().toString();
            // Only an empty phone is rejected here; any non-empty text is sent as typed.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            String username = userInfo.getUserName();
            String token = userInfo.getToken();
            // A new SmsCodePresenter is created on each tap, with this activity as its view. Its
            // results arrive through onSmsSent, onSmsError and the countdown methods below.
            new SmsCodePresenter(this).sendSmsCode(username, token, phone, 4);
            hideSoftInput(this);
        } else if (v == btnSubmit) {
            String phone = etPhone.getText().toString();
            String smsCode = etSmsCode.getText().toString();
            // The phone is checked before the code, so when both are empty only the phone prompt
            // shows.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show("请输入手机验证码");
                return;
            }
            // Submission reuses the intent user's name and token with the typed phone and code.
            // The result comes back through onLoginSuccess or onLoginFailed.
            String username = userInfo.getUserName();
            String token = userInfo.getToken();
            ((PhoneLoginPresenter) mPresenter).login(username, token, phone, smsCode);
            hideSoftInput(this);
        }
    }

    @Override
    public void onSmsSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void onSmsError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onCountdownTick(int counter) {
        // Each tick disables the button and shows the seconds left; for example, a counter of 45
        // shows "45s". onCountdownEnd enables it again.
        btnGetCode.setEnabled(false);
        btnGetCode.setText(new StringBuilder(String.valueOf(counter)).append("s"));
    }

    @Override
    public void onCountdownEnd() {
        btnGetCode.setEnabled(true);
        btnGetCode.setText("重新获取");
    }

    @Override
    public void onPhoneBound(String phone) {

    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // The parameter shadows the field, so this.userInfo is the intent user. When that user was
        // a local cache entry, the result goes to CurrentUser; otherwise it goes to UserSession.
        if (this.userInfo != null && this.userInfo.isLocalCache()) {
            CurrentUser.setCurrent(userInfo);
        } else {
            UserSession.setUser(userInfo);
        }
        // Storing the user and sending the broadcast happen before the isFinishing check. The new
        // user is therefore recorded even if the activity is already closing; only the toast and
        // finish are skipped.
        BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.USER_INFO_CHANGED"));
        if (isFinishing()) {
            return;
        }
        ToastUtil.show("手机号绑定成功");
        finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        // If the activity is closing, the failure is dropped without touching the loading view and
        // without a toast.
        if (isFinishing()) {
            return;
        }
        loadingHelper.hideState();
        ToastUtil.show(msg);
    }
}
