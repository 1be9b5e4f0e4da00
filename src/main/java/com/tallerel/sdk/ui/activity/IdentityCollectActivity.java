/*
 * Collects a real name and ID number for an existing user and submits them through
 * IdentityVerifyPresenter. The static isVisible is set when onCreate starts and cleared in finish,
 * so it also covers the early exit when no user was passed. A "force_collect" extra hides the
 * close button and swallows the back key, leaving submit or the cancel button as the ways out.
 * With "needquery" set to 1 the presenter first checks the current status, and onVerified then
 * fills and locks the form. onSuccess writes the new data to whichever store matches isLocalCache
 * and broadcasts USER_INFO_CHANGED.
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
import com.tallerel.sdk.presenter.IdentityVerifyPresenter;

public class IdentityCollectActivity extends BaseDialogActivity implements View.OnClickListener, IdentityVerifyPresenter.IdentityVerifyView {

    /**
     * Static, so other classes can read it without a reference to this screen; it is true from
     * onCreate until finish.
     */
    public static boolean isVisible;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    private TextView identityTipsView;
    private TextView tipsView;
    private EditText nameInput;
    private EditText idCardInput;
    private Button submitButton;
    private ImageView closeButton;
    private Button cancelButton;
    /**
     * Built over contentView, which createContentView stores, so the loading and state views cover
     * this screen's own layout.
     */
    private StatusViewHelper loadingDialog;

    private UserInfo userInfo;
    private boolean forceCollect;
    private String identityTips;
    private View contentView;

    public IdentityVerifyPresenter createPresenter() {
        return new IdentityVerifyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisible = true;
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }
        // Defaults to false, so without the extra the screen can be closed freely.
        forceCollect = getIntent().getBooleanExtra("force_collect",false);
        identityTips = getIntent().getStringExtra("identity_tips");
        identityTipsView = (TextView) findViewById(ResourceIds.IdRes.xwTvIdentityTips);
        tipsView = (TextView) findViewById(ResourceIds.IdRes.xwTvAgeTip);
        nameInput = (EditText) findViewById(ResourceIds.IdRes.xwEtUsername);
        idCardInput = (EditText) findViewById(ResourceIds.IdRes.xwEtCard);
        submitButton = (Button) findViewById(ResourceIds.IdRes.xwBtnSubmit);
        cancelButton = (Button) findViewById(ResourceIds.IdRes.xwBtnEnterGame);
        closeButton = (ImageView) findViewById(ResourceIds.IdRes.xwIvClose);
        closeButton.setVisibility(forceCollect ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(identityTips)) {
            identityTipsView.setText(identityTips);
        }
        IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
        // The HTML tips appear only when auth type is 1 and the HTML is non-empty; otherwise the
        // tips view is hidden.
        if (idConfigInfo != null && idConfigInfo.getAuthType() == 1 && !TextUtils.isEmpty(idConfigInfo.getTipsHtml())) {
            tipsView.setText(Html.fromHtml(idConfigInfo.getTipsHtml()));
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // A missing extra reads as -1, so the status query runs only when the caller passes
        // exactly 1.
        int queryIdentity = getIntent().getIntExtra("needquery", -1);
        if (queryIdentity == 1) {
            ((IdentityVerifyPresenter) mPresenter).checkIdentity(userInfo.getUserName(), userInfo.getToken());
        }
        loadingDialog = new StatusViewHelper(contentView);
    }

    @Override
    protected View createContentView() {
        contentView = View.inflate(this, ResourceIds.LayoutRes.xwActivityIdentityCollect, null);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String name = nameInput.getText().toString();
            String idcard = idCardInput.getText().toString();
            // Only emptiness is checked here; whitespace-only input passes on to the presenter.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("姓名不能为空");
                return;
            } else if (TextUtils.isEmpty(idcard)) {
                ToastUtil.show("身份证号码不能为空");
                return;
            }
            String userName = userInfo.getUserName();
            String token = userInfo.getToken();
            IdentityVerifyPresenter presenter = (IdentityVerifyPresenter) mPresenter;
            presenter.submitIdentity(userName, token, name, idcard);
        } else if (v == cancelButton || v == closeButton) {
            finish();
        }

    }

    @Override
    public void showLoading() {
        loadingDialog.showLoading();
    }


    @Override
    public void onSuccess(String name, String idcard) {
        userInfo.setIdentityReg(1);
        userInfo.setCardName(name);
        userInfo.setIdCard(idcard);
        if (userInfo != null && userInfo.isLocalCache()) {
            CurrentUser.setCurrent(userInfo);
        } else {
            UserSession.setUser(userInfo);
        }

        ToastUtil.show("");
        // Lets other components refresh their copy of the user after the change.
        BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.USER_INFO_CHANGED"));
        finish();
    }

    @Override
    public void onFailed(String msg) {
        loadingDialog.hideState();
        ToastUtil.show(msg);
    }

    @Override
    public void onVerified(String name, String idcard) {
        userInfo.setIdentityReg(1);
        if (userInfo != null && userInfo.isLocalCache()) {
            CurrentUser.setCurrent(userInfo);
        } else {
            UserSession.setUser(userInfo);
        }
        loadingDialog.hideState();
        nameInput.setText(name);
        idCardInput.setText(idcard);
        nameInput.setEnabled(false);
        idCardInput.setEnabled(false);
        submitButton.setEnabled(false);
        submitButton.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In forced mode back is consumed, so the screen cannot be dismissed that way.
        if (keyCode == KeyEvent.KEYCODE_BACK && forceCollect) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Clearing the flag here, not in onDestroy, makes it false as soon as closing starts.
        super.finish();
        isVisible = false;
    }
}
