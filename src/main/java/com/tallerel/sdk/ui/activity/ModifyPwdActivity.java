/*
 * Screen for changing the password of the user passed in the "curr_userinfo" intent extra, by
 * typing the old and the new password. onCreate binds the views and a StatusViewHelper over the
 * content root. onClick checks both lengths and asks a ChangePasswordPresenter to change the
 * password for the intent's user name. The presenter reports back through showLoading,
 * onChangeSuccess and onChangeError. Success stores the new user in CurrentUser or UserSession,
 * depending on whether the intent's user came from the local cache, and closes the screen, while
 * an error shows the message and hides the loading state.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.presenter.ChangePasswordPresenter;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.dialog.ServiceDialog;

public class ModifyPwdActivity extends BaseDialogActivity implements View.OnClickListener, ChangePasswordPresenter.ChangePasswordView {

    private ImageView serviceButton;
    private TextView userLabel;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private Button submitButton;
    private ImageButton toggleOldButton;
    private ImageButton toggleNewButton;
    private ImageView backButton;
    private TextView backLabel;

    private UserInfo userInfo;
    /**
     * Wraps rootView, so rootView must be found before it is built; both are set only after the
     * user check in onCreate passes.
     */
    private StatusViewHelper loadingDialog;
    private ViewGroup rootView;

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

    public ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        // With no user a toast is shown and the screen closes; the return keeps the view setup
        // below from running on a null user.
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }
        setDialogTitle("修改密码");

        rootView = findViewById(ResourceIds.IdRes.layoutContent);
        serviceButton = findViewById(ResourceIds.IdRes.xwIvService);
        backButton = findViewById(ResourceIds.IdRes.xwIvBack);
        backLabel = findViewById(ResourceIds.IdRes.xwTvBack);
        userLabel= findViewById(ResourceIds.IdRes.xwTvUsername);
        oldPwdInput = findViewById(ResourceIds.IdRes.xwEtOldPwd);
        newPwdInput = findViewById(ResourceIds.IdRes.xwEtNewPwd);
        submitButton = findViewById(ResourceIds.IdRes.xwBtnOk);
        toggleOldButton = findViewById(ResourceIds.IdRes.xwIvToggleOldPwd);
        toggleNewButton = findViewById(ResourceIds.IdRes.xwIvToggleNewPwd);
        loadingDialog = new StatusViewHelper(rootView);
        serviceButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLabel.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        toggleOldButton.setOnClickListener(this);
        toggleNewButton.setOnClickListener(this);
        // Both fields start masked; no icon is set here, so each eye button shows the layout's own
        // image until it is first pressed.
        userLabel.setText("当前用户：" + userInfo.getUserName());
        oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwActivityModifyPwd,null);
    }

    @Override
    public void onClick(View v) {
        // The service button opens the service dialog; it is not a profile action.
        if (v == serviceButton) {
            ServiceDialog dialog = new ServiceDialog(this);
            dialog.show();
        } else if (v == backButton || v == backLabel) {
            finish();
        } else if (v == submitButton) {
            String oldPwd = oldPwdInput.getText().toString();
            // The old password must also be 4 to 16 characters long, so a 3-character old password
            // is rejected before the new one is even read.
            if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 4 || oldPwd.length() > 16) {
                showToast("请输入4-16位旧密码");
                return;
            }
            String pwd = newPwdInput.getText().toString();
            if (TextUtils.isEmpty(pwd) || pwd.length() < 4 || pwd.length() > 16) {
                showToast("请输入4-16位新密码");
                return;
            }
            // Only the intent user's name goes to the presenter with the two typed passwords; this
            // screen sends no token.
            String username = userInfo.getUserName();
            ((ChangePasswordPresenter) mPresenter).changePassword(username, oldPwd, pwd);
            hideSoftInput(this);
        } else if (v == toggleOldButton) {
            // The toggles test for the visible-password type that they set themselves.
            // Unlike the other screens, the caret position is not restored after a toggle.
            if (oldPwdInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                toggleOldButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
            } else {
                oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                toggleOldButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdShow);
            }
        } else if (v == toggleNewButton) {
            if (newPwdInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                toggleNewButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
            } else {
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                toggleNewButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdShow);
            }
        }
    }

    @Override
    public void showLoading() {
        // Covers rootView with a loading state, which is hidden again only in onChangeError, since
        // success closes the screen.
        loadingDialog.showLoading();
    }

    @Override
    public void onChangeSuccess(UserInfo newUser) {
        // Where the new user is stored depends on the intent's user: one marked as local cache
        // goes to CurrentUser, any other to UserSession.
        if (userInfo != null && userInfo.isLocalCache()) {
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
        // Hiding the loading state lets the user correct the input and submit again.
        loadingDialog.hideState();
    }
}
