/*
 * Builds a username and password login form and routes its input to the host activity.
 * onViewCreated finds the views, makes this fragment the click handler for the buttons and texts,
 * and lets initListeners attach focus, touch, editor-action and text listeners that show or hide
 * the clear and toggle buttons. onClick checks both input lengths and the agreement box, then
 * passes the credentials to the activity's presenter. Taps on back or the switch text call
 * showPage with pageIndex. The service values read from ConfigStore in onCreate are used only when
 * the contact text is tapped.
 */
package com.tallerel.sdk.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BaseFragment;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.presenter.LoginAccountPresenter;
import com.tallerel.sdk.ui.activity.LoginActivity;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onActivityCreated by casting the host to LoginActivity, so the host must be that
     * class. onClick uses it for the presenter and for showPage.
     */
    private LoginActivity activity;
    /**
     * Page that activity.showPage receives when back or the switch text is tapped. It keeps this
     * default unless setPageIndex is called.
     */
    private int pageIndex = 17;
    private ImageButton togglePasswordButton;
    private Button loginButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private ImageView backButton;
    private TextView switchPageText;
    private TextView licenseText;
    private TextView contactText;
    private ImageView clearUsernameButton;
    private ImageView clearPasswordButton;
    private CheckBox agreementCheck;
    /**
     * Copied from ServiceInfo in onCreate. Both values stay null when ConfigStore has no
     * ServiceInfo, and contactService then receives nulls.
     */
    private String serviceQq;
    private String serviceKey;

    /**
     * No argument bundle is set, so any page index has to be supplied afterwards through
     * setPageIndex.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    public void setPageIndex(int fromIndex) {
        pageIndex = fromIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once when the fragment is created, so a later ServiceInfo change is not seen by
        // this instance.
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            serviceQq = serviceInfo.getQq();
            serviceKey = serviceInfo.getQqKey();
        }
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwFragmentRegister;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameInput = (EditText) view.findViewById(ResourceIds.IdRes.xwEtUsername);
        passwordInput = (EditText) view.findViewById(ResourceIds.IdRes.xwEtPwd);
        loginButton = (Button) view.findViewById(ResourceIds.IdRes.xwBtnRegister);
        togglePasswordButton = (ImageButton) view.findViewById(ResourceIds.IdRes.xwIvTogglePwd);
        backButton = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvBack);
        switchPageText = (TextView) view.findViewById(ResourceIds.IdRes.xwTvBack);
        licenseText = (TextView) view.findViewById(ResourceIds.IdRes.xwTvUserLicence);
        contactText = (TextView) view.findViewById(ResourceIds.IdRes.xwTvContact);
        clearUsernameButton = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvClearAccount);
        clearPasswordButton = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvClearPwd);
        agreementCheck = (CheckBox) view.findViewById(ResourceIds.IdRes.xwCbLicence);
        loginButton.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        switchPageText.setOnClickListener(this);
        licenseText.setOnClickListener(this);
        clearUsernameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        contactText.setOnClickListener(this);
        // Has to run after every findViewById above, because initListeners dereferences those
        // fields straight away.
        initListeners();
        // setFlags replaces the whole flag set, which drops anti-aliasing, so anti-aliasing is
        // turned back on in the next line.
        contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactText.getPaint().setAntiAlias(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (LoginActivity) getActivity();
    }

    public void onClick(View v) {
        // The checks run in order and stop at the first failure with a toast. Only when both
        // lengths pass and the box is checked are the credentials handed to the presenter, cast to
        // LoginAccountPresenter.
        if (v == loginButton) {
            String username = usernameInput.getText().toString();
            String pwd = passwordInput.getText().toString();
            // Length is counted in chars. For example, "abc" (3) is rejected, 20 chars pass and 21
            // are rejected.
            if (TextUtils.isEmpty(username) || username.length() < 4 || username.length() > 20) {
                showToast("请输入4-20位数字/字母账号");
                return;
            }

            // Same rule with a 16-char ceiling: "1234" passes and a 17-char password is rejected.
            if (TextUtils.isEmpty(pwd) || pwd.length() < 4 || pwd.length() > 16) {
                showToast("请输入4-16位数字/字母密码");
                return;
            }

            // The agreement box is checked last, so a length error is reported before a missing
            // tick.
            if (!agreementCheck.isChecked()) {
                showToast("请勾选用户协议");
                return;
            }

            ((LoginAccountPresenter) activity.getPresenter()).requestPasswordLogin(username, pwd);
            // The keyboard is hidden only after the login request has been issued. A failed check
            // returns before reaching this.
            hideSoftInput(getActivity());
        } else if (v == togglePasswordButton) {
            // 145 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (1 + 144). Any other
            // type counts as hidden, so the first tap reveals the text.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                togglePasswordButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                togglePasswordButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdShow);
            }
            // Puts the cursor after the last character once the type has switched; for a 6-char
            // password it goes to index 6. An empty field is skipped.
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        } else if (v != backButton && v != switchPageText) {
            if (v == licenseText) {
                // replace removes every literal "/?" in the base URL before the license path is
                // appended.
                String url = ApiConfig.getBaseUrl().replace("/?", "") + "/html/license.html";
                Navigator.openGameWeb(url);
            } else if (v == contactText) {
                AccountHelper.contactService(serviceQq, serviceKey);
            } else if (v == clearUsernameButton) {
                // Clearing the account clears the password too. The username watcher would also
                // empty the password once this text becomes empty.
                usernameInput.setText("");
                passwordInput.setText("");
            } else if (v == clearPasswordButton) {
                passwordInput.setText("");
            }
        } else {
            activity.showPage(pageIndex);
        }
    }

    /**
     * The clear button follows whether the text is empty. Emptying the username also empties the
     * password, which fires passwordWatcher and hides its clear button.
     */
    private TextWatcher usernameWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearUsernameButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(s)) {
                passwordInput.setText("");
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearPasswordButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Sets the starting state: clear and toggle buttons hidden, cursors hidden, and the password
     * masked with the hide icon. Cursors and buttons appear only after a touch or an editor action
     * on a field.
     */
    private void initListeners() {
        clearPasswordButton.setVisibility(View.GONE);
        clearUsernameButton.setVisibility(View.GONE);
        usernameInput.setCursorVisible(false);
        passwordInput.setCursorVisible(false);
        togglePasswordButton.setVisibility(View.GONE);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        togglePasswordButton.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
        // Losing focus hides the field's buttons, while gaining focus shows nothing. Showing is
        // left to the touch and editor-action listeners.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearUsernameButton.setVisibility(View.GONE);
                }

            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPasswordButton.setVisibility(View.GONE);
                    togglePasswordButton.setVisibility(View.GONE);
                }

            }
        });
        usernameInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_DOWN. Returning false lets the EditText still handle the
                // touch, so focus and cursor placement work as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    usernameInput.setCursorVisible(true);
                    clearUsernameButton.setVisibility(TextUtils.isEmpty(usernameInput.getText()) ? View.GONE : View.VISIBLE);
                }

                return false;
            }
        });
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    togglePasswordButton.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        // On NEXT from the username, the password field's cursor, clear button and toggle are
        // shown. Returning false lets the default action move focus.
        usernameInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    togglePasswordButton.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        passwordInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE on the password field shows the same controls. Returning false leaves the
                // default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    togglePasswordButton.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        // The watchers are attached after the starting visibility is set, so that setup is not
        // overridden by a text callback.
        passwordInput.addTextChangedListener(passwordWatcher);
        usernameInput.addTextChangedListener(usernameWatcher);

    }
}
