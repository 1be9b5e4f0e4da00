/*
 * Collects a user's real name and ID card number for identity verification, or shows an identity
 * that is already verified as read-only. onCreate needs a UserInfo extra and finishes at once
 * without it; when the needquery extra is 1 it asks IdentityVerifyPresenter to check for an
 * existing verification. Submitting checks that both fields are non-empty, then passes them with
 * the user's name and token to the presenter, which answers through showLoading, onSuccess,
 * onFailed or onVerified. Both success callbacks mark the user as verified and store it in
 * CurrentUser for a locally cached user, or in UserSession otherwise.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.IdentityVerifyPresenter;

/**
 * 实名信息页
 */

public class IdentityCollectFullActivity extends BaseTitleActivity
        implements View.OnClickListener, IdentityVerifyPresenter.IdentityVerifyView {
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Called by initPresenter; the casts of mPresenter below expect this type, so both must stay
     * IdentityVerifyPresenter.
     */
    public IdentityVerifyPresenter createPresenter() {
        return new IdentityVerifyPresenter(this);
    }

    private EditText nameEdit;
    private EditText idCardEdit;
    private Button submitButton;
    private TextView tipsView;
    private UserInfo userInfo;
    private StatusViewHelper loadingHelper;
    /**
     * Set from the force_collect extra; when true the back key is swallowed, so the user cannot
     * leave the page that way.
     */
    private boolean forceCollect;
    private String tips;
    /**
     * Static, so every instance shares it and other classes can read it without a reference; set
     * to true in onCreate and cleared in finish.
     */
    public static boolean isCollecting = false;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("");
        isCollecting = true;

        Intent intent = getIntent();
        // The caller must pass the user under curr_userinfo, because submit and the identity check
        // both read its name and token.
        userInfo = (UserInfo) intent.getParcelableExtra("curr_userinfo");
        if (userInfo==null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }
        forceCollect = intent.getBooleanExtra("force_collect", false);
        tips = intent.getStringExtra("identity_tips");
        contentView = findViewById(ResourceIds.IdRes.layoutContent);
        tipsView = (TextView) findViewById(ResourceIds.IdRes.xwTvIdentityTips);
        nameEdit = (EditText) findViewById(ResourceIds.IdRes.xwEtUsername);
        idCardEdit = (EditText) findViewById(ResourceIds.IdRes.xwEtCard);
        submitButton = (Button) findViewById(ResourceIds.IdRes.xwBtnSubmit);

        // 设置提示信息（如果有）
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }

        submitButton.setOnClickListener(this);

        // Only the value 1 triggers the check; a missing extra defaults to -1 and skips it.
        int needQuery = getIntent().getIntExtra("needquery", -1);
        if (needQuery == 1) {
            // 需要查询是否已经认证
            ((IdentityVerifyPresenter) mPresenter).checkIdentity(
                    userInfo.getUserName(),
                    userInfo.getToken());
        }

        // showLoading and hideState act on the content view through this helper.
        loadingHelper = new StatusViewHelper(contentView);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityIdentityCollectFull;
    }

    @Override
    public void onClick(View v) {
        if (v==submitButton) {
            // 获取输入的数据，不能为空
            String name = nameEdit.getText().toString();
            String idcard = idCardEdit.getText().toString();
            // Only emptiness is checked, so a name made of spaces passes; the name is tested
            // first, so only one toast shows.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("姓名不能为空");
                return;
            } else if (TextUtils.isEmpty(idcard)) {
                ToastUtil.show("身份证号码不能为空");
                return;
            }

            // 开始提交
            String username = userInfo.getUserName();
            String token = userInfo.getToken();
            ((IdentityVerifyPresenter) mPresenter).submitIdentity(username, token, name, idcard);
        }
    }

    /**
     * 显示提交进度
     */
    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void onSuccess(String name, String idcard) {
        // 保存用户信息
        userInfo.setIdentityReg(1);
        userInfo.setCardName(name);
        userInfo.setIdCard(idcard);
        // isLocalCache decides where the updated user goes: CurrentUser for a locally cached user,
        // UserSession otherwise.
        if (userInfo!=null && userInfo.isLocalCache()) {
            CurrentUser.setCurrent(userInfo);
        } else {
            UserSession.setUser(userInfo);
        }

        ToastUtil.show("");

        // 发通知，更新界面
        BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.USER_INFO_CHANGED"));
        finish();
    }

    @Override
    public void onFailed(String msg) {
        loadingHelper.hideState();
        ToastUtil.show(msg);
    }

    /**
     * 已经认证过了
     */
    @Override
    public void onVerified(String name, String idcard) {
        // 显示出来，不能修改
        userInfo.setIdentityReg(1);
        // Uses the same storage rule as onSuccess, but here the name and ID are only shown in the
        // fields and are not written into userInfo.
        if (userInfo!=null && userInfo.isLocalCache()) {
            CurrentUser.setCurrent(userInfo);
        } else {
            UserSession.setUser(userInfo);
        }
        loadingHelper.hideState();
        nameEdit.setText(name);
        idCardEdit.setText(idcard);
        // Disabling both fields and the button stops a second submission for a user who is already
        // verified.
        nameEdit.setEnabled(false);
        idCardEdit.setEnabled(false);
        submitButton.setEnabled(false);
        submitButton.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            // Only the back key is blocked, and only when forceCollect is set; every other key
            // gets the default handling.
            if (forceCollect) {
                // 强制实名认证，此处不能退出！
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Also cleared by the early finish in onCreate when no user was passed.
        isCollecting = false;
    }
}
