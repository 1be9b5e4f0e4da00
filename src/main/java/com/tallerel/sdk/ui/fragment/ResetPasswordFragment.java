/*
 * Resets a password in two phases on a LoginActivity page. Pressing the get-code button records
 * the typed account and asks a new SmsCodePresenter to send a code. The presenter reports back
 * through onPhoneBound with the phone number and through the countdown callbacks that lock the
 * button. submitReset accepts the form only when that phone and account are set and the account
 * field still matches. It then hands account, phone, code and new password to the activity's
 * LoginAccountPresenter.
 */
package com.tallerel.sdk.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BaseFragment;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.device.ResourceIds.DrawableRes;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.presenter.LoginAccountPresenter;
import com.tallerel.sdk.presenter.SmsCodePresenter;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.dialog.ServiceDialog;

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener, SmsCodePresenter.SmsCodeView {

    private ImageView backButton;
    private ImageView serviceButton;
    private TextView backText;
    private EditText accountInput;
    private EditText codeInput;
    private EditText newPasswordInput;
    private ImageView passwordToggle;
    private TextView getCodeButton;
    private Button submitButton;
    private LoginActivity loginActivity;
    private SmsCodePresenter smsPresenter;
    /**
     * Phone number delivered by onPhoneBound for the last code request; empty until then, and
     * submitReset refuses to proceed while it is empty.
     */
    private String phone;
    /**
     * Account text captured when the code was requested, compared against the account field on
     * submit.
     */
    private String verifiedAccount;

    public static ResetPasswordFragment newInstance() {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.xwFragmentFindPwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backText = view.findViewById(IdRes.xwTvBack);
        getCodeButton = view.findViewById(IdRes.xwTvGetCode);
        submitButton = view.findViewById(IdRes.xwBtnSubmit);
        accountInput = view.findViewById(IdRes.xwEtUsername);
        codeInput = view.findViewById(IdRes.xwEtCode);
        newPasswordInput = view.findViewById(IdRes.xwEtPwd);
        backButton = view.findViewById(IdRes.xwIvBack);
        serviceButton = view.findViewById(IdRes.xwIvService);
        passwordToggle = view.findViewById(IdRes.xwIvTogglePwd);
        // The new password starts hidden, matching the hide icon; the toggle in onClick relies on
        // this pair staying in step.
        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordToggle.setImageResource(DrawableRes.xwIcPwdHide);
        backButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton || v == backText) {
            loginActivity.showPage(17);
        } else if(v == serviceButton) {
            ServiceDialog dialog = new ServiceDialog(loginActivity);
            dialog.show();
        } else if(v == getCodeButton) {
            // A new request drops the last account's phone until the server returns this one's.
            phone = "";
            // Captured before the empty check, so an empty account leaves both phone and
            // verifiedAccount empty and submit stays blocked until a new request.
            verifiedAccount = accountInput.getText().toString();
            if(TextUtils.isEmpty(verifiedAccount)) {
                showToast("请输入账号");
                return;
            }
            // A fresh presenter is created for each code request.
            smsPresenter = new SmsCodePresenter(this);
            smsPresenter.sendSmsCode(verifiedAccount, "", "", 2);
        } else if(v == passwordToggle) {
            // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is the visible state that
            // the else branch sets.
            if(newPasswordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setImageResource(DrawableRes.xwIcPwdHide);
            } else {
                newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggle.setImageResource(DrawableRes.xwIcPwdShow);
            }
            // After the type change the cursor is placed at the end of any existing text; empty
            // text is skipped.
            if(!TextUtils.isEmpty(newPasswordInput.getText())) {
                newPasswordInput.setSelection(newPasswordInput.getText().toString().length());
            }
        } else if(v == submitButton) {
            submitReset();
        }
    }

    private void submitReset() {
        String userName = accountInput.getText().toString();
        String code = codeInput.getText().toString();
        String newPwd = newPasswordInput.getText().toString();
        if(TextUtils.isEmpty(userName)) {
            showToast("请输入账号");
            return;
        }
        // Checks run in this order: account, a completed code request, code, account match, then
        // password length; the first failure shows its toast and stops.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifiedAccount)) {
            showToast("请先获取验证码");
            return;
        }
        if(TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }
        // Guards against editing the account after requesting a code: a code requested for "user1"
        // with the field changed to "user2" gives the mismatch toast.
        if(!TextUtils.equals(verifiedAccount, userName)) {
            showToast("账号和获取验证码的账号不一致，请重新获取验证码或输入和验证码对应的用户账号");
            return;
        }
        // Length is counted in characters, 4 to 16 inclusive: "abc" (3) fails, "abcd" (4) and a
        // 16-character value pass, and 17 characters fail.
        if(TextUtils.isEmpty(newPwd) || newPwd.length() < 4 || newPwd.length() > 16) {
            showToast("请输入4-16位新密码");
            return;
        }
        // Assumes the hosting activity's presenter is a LoginAccountPresenter; the reset request
        // goes through it rather than through this fragment.
        LoginAccountPresenter presenter = (LoginAccountPresenter) loginActivity.getPresenter();
        presenter.resetPassword(verifiedAccount, phone, code, newPwd);
        hideSoftInput(getActivity());
    }

    @Override
    public void onSmsSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void onSmsError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onCountdownTick(int index) {
        // Each tick disables the button and shows the remaining count, so 59 becomes "59s";
        // onCountdownEnd re-enables it.
        getCodeButton.setEnabled(false);
        getCodeButton.setText(index + "s");
    }

    @Override
    public void onCountdownEnd() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重新获取");
    }

    @Override
    public void onPhoneBound(String num) {
        phone = num;
    }

    public void clearInputs() {
        // Does nothing before onViewCreated has bound the views; otherwise it also forgets the
        // phone and account, so a new code request is needed before submit.
        if(accountInput != null) {
            accountInput.setText("");
            codeInput.setText("");
            newPasswordInput.setText("");
            phone = "";
            verifiedAccount = "";
        }
    }
}
