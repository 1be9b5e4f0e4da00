/*
 * Gates registration behind a real-name check. When the ID config is not loaded yet, it shows a
 * loading state on a transparent background and asks RealNamePresenter for the binding status.
 * onBound or onStatusError ends that wait. updateViews then picks a mode from getRegBeforeAuth.
 * Mode 1 is optional: the close button shows, plus one of two login buttons. Mode 2 is mandatory,
 * with every exit hidden and back swallowed. Any other value forwards straight to LoginActivity. A
 * successful check opens LoginActivity with the name and ID number as extras.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.presenter.RealNamePresenter;

public class IdentityCollectBeforeRegisterActivity extends BaseDialogActivity implements View.OnClickListener, RealNamePresenter.RealNameView {

    private StatusViewHelper loadingDialog;
    private View contentView;
    private View rootView;
    private TextView titleView;
    private TextView tipsView;
    private EditText nameInput;
    private EditText idCardInput;
    private Button submitButton;
    private ImageView closeButton;
    private Button loginButton;
    private Button altLoginButton;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public RealNamePresenter createPresenter() {
        return new RealNamePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = findViewById(ResourceIds.IdRes.xwLayoutRootContent);
        contentView = findViewById(ResourceIds.IdRes.xwLayoutContainer);
        closeButton = (ImageView) findViewById(ResourceIds.IdRes.xwIvClose);
        titleView = (TextView) findViewById(ResourceIds.IdRes.xwTvIdentityTips);
        tipsView = (TextView) findViewById(ResourceIds.IdRes.xwTvAgeTip);
        nameInput = (EditText) findViewById(ResourceIds.IdRes.xwEtUsername);
        idCardInput = (EditText) findViewById(ResourceIds.IdRes.xwEtCard);
        submitButton = (Button) findViewById(ResourceIds.IdRes.xwBtnSubmit);
        // The two login buttons open LoginActivity with loginType 9 and 16 respectively; only one
        // of them is visible in mode 1.
        loginButton = (Button) findViewById(ResourceIds.IdRes.xwBtnAllotAccount);
        altLoginButton = (Button) findViewById(ResourceIds.IdRes.xwBtnAltLogin);

        submitButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        altLoginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        loadingDialog = new StatusViewHelper(contentView);
        // A null config means startup data is missing. The initializing flag then tells onKeyDown
        // to report a login failure, and onBound or onStatusError continues the flow.
        if (ConfigStore.getInstance().getIdConfigInfo() == null) {
            loadingDialog.showLoadingWithText("初始化数据加载中...");
            rootView.setBackgroundResource(ResourceIds.DrawableRes.xwBgDialogTransparent);
            initializing = true;
            ((RealNamePresenter) mPresenter).checkBindingStatus();
        } else {
            updateViews();
        }


    }

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwActivityIdentityCollectBeforeRegister, null);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String name = nameInput.getText().toString();
            String idcard = idCardInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("姓名不能为空");
                return;
            } else if (TextUtils.isEmpty(idcard)) {
                ToastUtil.show("身份证号码不能为空");
                return;
            }
            RealNamePresenter presenter = (RealNamePresenter) mPresenter;
            presenter.verifyRealName(name, idcard);
        } else if (v == loginButton) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("loginType", 9);
            startActivity(intent);
            finish();
        } else if (v == altLoginButton) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("loginType", 16);
            startActivity(intent);
            finish();
        } else if (v == closeButton) {
            // Closing opens LoginActivity without a loginType, leaving that screen to its default.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.showLoading();
    }


    @Override
    public void onVerifySuccess(String name, String idcard) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idcard", idcard);
        startActivity(intent);
        ToastUtil.show("已成功提交实名认证信息");
        finish();
    }

    @Override
    public void onVerifyFailed(String msg) {
        loadingDialog.hideState();
        ToastUtil.show(msg);
    }

    /**
     * True only while the binding-status request is pending; both callbacks reset it.
     */
    private boolean initializing;

    @Override
    public void onBound() {
        // The status reply can arrive after the screen began closing, so it is ignored then to
        // avoid touching views or starting screens.
        if (isFinishing()) {
            return;
        }
        initializing = false;
        updateViews();
    }

    @Override
    public void onStatusError(String errorMsg) {
        if (isFinishing()) {
            return;
        }
        initializing = false;
        // A failed status check ends the flow: the game gets a login-failed callback and no login
        // screen is opened.
        CallbackDispatcher.notifyLoginFailed("");
        finish();
    }

    private void updateViews() {
        IdConfigInfo configInfo = ConfigStore.getInstance().getIdConfigInfo();
        // Even after a successful binding check the config can still be null; that is treated like
        // a status error.
        if (configInfo == null) {
            CallbackDispatcher.notifyLoginFailed("");
            finish();
            return;
        }
        // Concatenating with "" shows the literal text "null" when the title is missing instead of
        // throwing.
        titleView.setText(configInfo.getTitle() + "");
        if (configInfo.getAuthType() == 1 && !TextUtils.isEmpty(configInfo.getTipsHtml())) {
            tipsView.setText(Html.fromHtml(configInfo.getTipsHtml()));
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // Example: 1 shows the dialog with a close button, 2 shows it with every exit hidden, and
        // 0 or any other value skips straight to LoginActivity.
        int realNameAuthRegBefore = configInfo.getRegBeforeAuth();
        if (realNameAuthRegBefore == 1) {
            rootView.setBackgroundResource(ResourceIds.DrawableRes.xwBgDialog);
            loadingDialog.hideState();
            closeButton.setVisibility(View.VISIBLE);
            IdConfigInfo idConfigInfo =  ConfigStore.getInstance().getIdConfigInfo();
            // The config re-read here is the same non-null one checked above. A state of 0 shows
            // the first login button, and any other state shows the alternate one.
            int regBeforeAuth = idConfigInfo != null ? idConfigInfo.getState() : 0;
            loginButton.setVisibility(regBeforeAuth == 0 ? View.VISIBLE : View.GONE);
            altLoginButton.setVisibility(regBeforeAuth == 0 ? View.GONE: View.VISIBLE);
        } else if (realNameAuthRegBefore == 2) {
            rootView.setBackgroundResource(ResourceIds.DrawableRes.xwBgDialog);
            loadingDialog.hideState();
            // Mandatory mode hides every exit, so submitting a valid check is the only way
            // forward.
            closeButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            altLoginButton.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While initializing, back reports a login failure. In mandatory mode it is consumed.
        // Otherwise it opens LoginActivity and then falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (initializing) {
                CallbackDispatcher.notifyLoginFailed("");
            } else {
                IdConfigInfo configInfo = ConfigStore.getInstance().getIdConfigInfo();
                if (configInfo == null) {
                    CallbackDispatcher.notifyLoginFailed("");
                } else if (configInfo.getRegBeforeAuth() == 2) {
                    return true;
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
