/*
 * Full-screen password change for the user passed in the intent under "curr_userinfo"; a missing
 * user ends the screen at once. A tap on the submit button checks that both passwords are 4 to 16
 * characters long. It then passes the user name and both passwords to ChangePasswordPresenter,
 * which answers through showLoading, onChangeSuccess or onChangeError. On success the returned
 * user is stored in CurrentUser or in UserSession, depending on the passed user's isLocalCache
 * flag, and the screen closes.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.ChangePasswordPresenter;

/**
 * 修改密码页面（全屏版本）
 */
public class ModifyPwdFullActivity extends BaseTitleActivity implements View.OnClickListener, ChangePasswordPresenter.ChangePasswordView {

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private Button submitButton;

    /**
     * User from the intent. After onCreate returns normally it is never null, because a missing
     * user finishes the activity first.
     */
    private UserInfo userInfo;
    /**
     * Covers the content area; showLoading shows its loading state and onChangeError hides it
     * again.
     */
    private StatusViewHelper loadingHelper;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityModifyPwdFull;
    }

    @Override
    public BasePresenter initPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            // Returning right after finish skips the view setup, so every view field stays null on
            // this path.
            finish();
            return;
        }
        setTitleText("修改密码");

        TextView userLabel = findViewById(ResourceIds.IdRes.xwTvUsername);
        oldPwdInput = findViewById(ResourceIds.IdRes.xwEtOldPwd);
        newPwdInput = findViewById(ResourceIds.IdRes.xwEtNewPwd);
        submitButton = findViewById(ResourceIds.IdRes.xwBtnOk);
        submitButton.setOnClickListener(this);
        userLabel.setText("当前用户：" + userInfo.getUserName());
        View contentView = findViewById(ResourceIds.IdRes.layoutContent);
        loadingHelper = new StatusViewHelper(contentView);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String oldPwd = oldPwdInput.getText().toString();
            // Length is counted in chars: 3 characters are rejected, 4 and 16 are accepted, and 17
            // are rejected.
            if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 4 || oldPwd.length() > 16) {
                ToastUtil.show("请输入4-16位旧密码");
                return;
            }
            String pwd = newPwdInput.getText().toString();
            if (TextUtils.isEmpty(pwd) || pwd.length() < 4 || pwd.length() > 16) {
                ToastUtil.show("请输入4-16位新密码");
                return;
            }
            ((ChangePasswordPresenter) mPresenter).changePassword(userInfo.getUserName(), oldPwd, pwd);
            hideSoftInput(this);
        }
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void onChangeSuccess(UserInfo newUser) {
        // The passed user decides where the new one goes: a locally cached account replaces
        // CurrentUser, and any other account replaces the UserSession user.
        if (userInfo.isLocalCache()) {
            CurrentUser.setCurrent(newUser);
        } else {
            UserSession.setUser(newUser);
        }
        ToastUtil.show("修改成功");
        finish();
    }

    @Override
    public void onChangeError(String message) {
        ToastUtil.show(message);
        // The loading state is hidden only here, because the success path finishes the screen
        // instead.
        loadingHelper.hideState();
    }
}
