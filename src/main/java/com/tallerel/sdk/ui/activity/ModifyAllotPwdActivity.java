/*
 * Screen for setting a new password on the account passed in the "curr_userinfo" intent extra,
 * optionally checked by an SMS code sent to a phone number the user types. onCreate wires the
 * views, and every click goes through the single onClick, which validates input and hands requests
 * to a PasswordPresenter. The presenter answers through the PasswordView callbacks below. The code
 * request uses the session's user name and token, while the change request uses the intent's user.
 * On success the session user is replaced, an ENTER_GAME broadcast is sent and the screen closes.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.presenter.PasswordPresenter;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;

public class ModifyAllotPwdActivity extends BaseDialogActivity implements View.OnClickListener, PasswordPresenter.PasswordView {

    private ImageView backImage;
    private TextView backText;
    private TextView userLabel;
    private TextView sendCodeButton;
    private TextView submitButton;
    private TextView licenseLink;
    private EditText phoneInput;
    private EditText newPwdInput;
    private EditText authCodeInput;
    private ImageView clearButton;
    private ImageButton togglePwdButton;

    /**
     * The user handed in by the starting intent; it is non-null whenever onCreate runs to its end,
     * because onCreate finishes and returns early otherwise.
     */
    private UserInfo userInfo;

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

    public PasswordPresenter createPresenter() {
        return new PasswordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user the screen closes; the return is needed because finish() does not stop
        // onCreate, and every step below dereferences userInfo or the views.
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        if (userInfo == null) {
            finish();
            return;
        }
        backImage = (ImageView) findViewById(ResourceIds.IdRes.xwIvBack);
        backText = (TextView) findViewById(ResourceIds.IdRes.xwTvBack);
        userLabel = (TextView) findViewById(ResourceIds.IdRes.xwTvUsername);
        sendCodeButton = (TextView) findViewById(ResourceIds.IdRes.xwTvGetCode);
        submitButton = (TextView) findViewById(ResourceIds.IdRes.xwTvEnterGame);
        licenseLink = (TextView) findViewById(ResourceIds.IdRes.xwTvUserLicence);
        newPwdInput = (EditText) findViewById(ResourceIds.IdRes.xwEtPwd);
        phoneInput = (EditText) findViewById(ResourceIds.IdRes.xwEtPhone);
        authCodeInput = (EditText) findViewById(ResourceIds.IdRes.xwEtCode);
        clearButton = (ImageView) findViewById(ResourceIds.IdRes.xwIvClearPwd);
        togglePwdButton = (ImageButton) findViewById(ResourceIds.IdRes.xwIvTogglePwd);
        // The clear button, the eye button and the caret stay hidden until the password field is
        // touched or its IME Done action fires.
        clearButton.setVisibility(View.GONE);
        togglePwdButton.setVisibility(View.GONE);
        newPwdInput.setCursorVisible(false);
        // Starts masked, matching the hide icon set next; the eye button tests for the visible
        // type, so the first press always switches to visible.
        newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        togglePwdButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
        newPwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field hides both helper buttons, while the caret visibility is left
                // as it was.
                if (!hasFocus) {
                    clearButton.setVisibility(View.GONE);
                    togglePwdButton.setVisibility(View.GONE);
                }
            }
        });
        newPwdInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press acts; the clear button appears only if there is text to
                // clear.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    newPwdInput.setCursorVisible(true);
                    clearButton.setVisibility(TextUtils.isEmpty(newPwdInput.getText()) ? View.GONE : View.VISIBLE);
                    togglePwdButton.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the caret itself.
                return false;
            }
        });
        newPwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    newPwdInput.setCursorVisible(true);
                    clearButton.setVisibility(TextUtils.isEmpty(newPwdInput.getText()) ? View.GONE : View.VISIBLE);
                    togglePwdButton.setVisibility(View.VISIBLE);
                }
                // Returning false lets the IME action keep its default handling after the helper
                // buttons are shown.
                return false;
            }
        });
        // clearWatcher is a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        newPwdInput.addTextChangedListener(clearWatcher);
        backImage.setOnClickListener(this);
        backText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        licenseLink.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        togglePwdButton.setOnClickListener(this);
        // The empty-string concatenation makes a missing name read as "null" instead of passing
        // null to setText.
        userLabel.setText("" + userInfo.getUserName());
    }

    @Override
    protected View createContentView() {
        return View.inflate(this,ResourceIds.LayoutRes.xwActivityModifyAllotPwd,null);
    }

    @Override
    public void onClick(View v) {
        if (v == backImage || v == backText) {
            finish();
        } else if (v == sendCodeButton) {
            String phone = phoneInput.getText().toString();
            // A code is only requested for a non-empty phone; the trailing 4 is passed to the
            // presenter unchanged.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            // The credentials for the code request come from UserSession, not from the intent's
            // userInfo that the submit branch uses.
            String username = UserSession.getUserName();
            String token = UserSession.getToken();
            ((PasswordPresenter) mPresenter).requestAuthCode(username, token, phone, 4);
            hideSoftInput(this);
        } else if (v == submitButton) {
            // Submission sends the intent user's name, stored password and token together with the
            // new password, phone and code.
            String newPwd = newPwdInput.getText().toString();
            String phone = phoneInput.getText().toString();
            String authCode = authCodeInput.getText().toString();
            // Only the length is checked, 4 to 16 inclusive: "abc" (3) is rejected, 16 characters
            // pass, 17 are rejected; the characters themselves are not checked here.
            if (TextUtils.isEmpty(newPwd) || newPwd.length() < 4 || newPwd.length() > 16) {
                showToast("请输入4-16位数字/字母密码");
                return;
            }
            // The phone is optional: with no phone the code may be empty, but once a phone is
            // typed a code is required.
            if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(authCode)) {
                showToast("请输入验证码");
                return;
            }
            ((PasswordPresenter) mPresenter).submitPasswordChange(
                    userInfo.getUserName(), userInfo.getPassword(),
                    newPwd, userInfo.getToken(), phone, authCode);
            hideSoftInput(this);
        } else if (v == licenseLink) {
            // String.replace strips every "/?" from the base URL before the license path is
            // appended, e.g. a base of "host/?" gives "host/html/license.html".
            String host = ApiConfig.getBaseUrl().replace("/?", "");
            String url = host + "/html/license.html";
            Navigator.openGameWeb(url);
        } else if (v == clearButton) {
            // Emptying the text fires clearWatcher, which hides this button again.
            newPwdInput.setText("");
        } else if (v == togglePwdButton) {
            // Compares against the visible-password type, the exact value set in the else
            // branch below.
            if (newPwdInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                togglePwdButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
            } else {
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                togglePwdButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdShow);
            }
            // After the type change the caret is moved to the end of the text; this is skipped
            // when the field is empty.
            if (!TextUtils.isEmpty(newPwdInput.getText())) {
                newPwdInput.setSelection(newPwdInput.getText().toString().length());
            }
        }
    }

    @Override
    public void onPasswordChanged(UserInfo info, boolean hasPhone) {
        // The password is blanked before the user is stored in the session; a null info leaves the
        // session as it was.
        if (info != null) {
            info.setPassword("");
            UserSession.setUser(info);
        }
        String phone = phoneInput.getText().toString();
        // A separate toast is shown when a phone was typed but hasPhone is false; every other case
        // gets the plain success toast.
        if (!TextUtils.isEmpty(phone) && !hasPhone) {
            ToastUtil.show("修改密码成功，未绑定手机号");
        } else {
            ToastUtil.show("修改成功");
        }
        UserInfo currentUser = UserSession.getUser();
        // The account cache is cleared only when the session reports a current user.
        if (currentUser != null) {
            AccountHelper.clearAccountCache();
        }
        // The broadcast is sent on every success, whatever the phone outcome, just before the
        // screen closes.
        BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.ENTER_GAME"));
        finish();
    }

    @Override
    public void onBindFailed(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onCodeSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void onError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onCountdownTick(int seconds) {
        // Each tick disables the send button and shows the remaining seconds, e.g. 42 reads "42s";
        // onCountdownEnd re-enables it with a retry label.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(seconds + "s");
    }

    @Override
    public void onCountdownEnd() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新获取");
    }

    /**
     * Created with the instance, before onCreate runs; only onTextChanged acts, showing the clear
     * button exactly while the field holds text.
     */
    private TextWatcher clearWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
