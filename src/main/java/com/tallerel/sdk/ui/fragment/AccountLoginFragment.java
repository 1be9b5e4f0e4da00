/*
 * Drives the account login screen: it wires the username and password inputs, their clear buttons,
 * the plain-text toggle and a dropdown of saved accounts, then hands a login request to the host
 * activity's presenter. The password field holds either a typed password or a masked placeholder
 * that means a saved token is in use; hasToken and token record which case applies, and
 * passwordWatcher drops both on any edit of the field. The hosting LoginActivity supplies saved
 * accounts through updateAccounts and prefilled credentials through fillTokenAccount or
 * fillAccount. attemptLogin then picks password or token login from that state. Navigation clicks
 * are passed to LoginActivity as page codes.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallerel.framework.base.BaseFragment;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserStorage;
import com.tallerel.sdk.presenter.LoginAccountPresenter;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.dialog.AccountListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener, AccountListPopup.AccountOperateListener {

    //帐号输入框布局
    LinearLayout containerLayout;
    //清空帐号
    ImageView clearUserButton;
    //清空密码
    ImageView clearPwdButton;
    //已保存帐号下拉箭头
    ImageView accountDropdownArrow;

    //已保存的账号信息
    AccountListPopup accountPopup;

    /**
     * Assigned in onActivityCreated by casting the host, so this fragment must be hosted by a
     * LoginActivity; onClick and attemptLogin dereference it.
     */
    private LoginActivity loginActivity;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView phoneLoginText;
    //客服QQ
    private TextView qqText;
    //联系客服
    private TextView contactText;
    private TextView findPwdText;
    private TextView registerText;
    private TextView fastRegisterText;
    private Button loginButton;
    //是否显示明文
    private ImageButton passwordToggle;

    /**
     * Copied from ConfigStore's ServiceInfo in onViewCreated; both stay null when no ServiceInfo
     * is configured.
     */
    private String serviceQq;
    private String serviceKey;

    //是否有token
    private boolean hasToken;
    /**
     * Sent with userId instead of a password when hasToken is true; any change to the password
     * text clears both token and hasToken through passwordWatcher.
     */
    private String token;
    private String userId;
    /**
     * 已保存的账号
     */
    private List<UserInfo> savedAccounts = new ArrayList<>();
    /**
     * Ten-character text written into the password field while a saved token is in use, so the
     * field looks filled without holding the real password.
     */
    private final String passwordMask = "XXXXXXXXXX";

    /**
     * An empty Bundle is attached so getArguments is not null here and a caller can add a
     * "username" entry to prefill before the view is created.
     */
    public static AccountLoginFragment newInstance() {
        AccountLoginFragment fragment = new AccountLoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwFragmentLoginByAccount;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerLayout = view.findViewById(ResourceIds.IdRes.xwLlUsername);
        clearUserButton = view.findViewById(ResourceIds.IdRes.xwIvClearAccount);
        clearPwdButton = view.findViewById(ResourceIds.IdRes.xwIvClearPwd);
        accountDropdownArrow = view.findViewById(ResourceIds.IdRes.xwIvMore);

        usernameInput = view.findViewById(ResourceIds.IdRes.xwEtUsername);
        passwordInput = view.findViewById(ResourceIds.IdRes.xwEtPwd);
        phoneLoginText = view.findViewById(ResourceIds.IdRes.xwTvPhoneLogin);
        findPwdText = view.findViewById(ResourceIds.IdRes.xwTvFindPwd);
        fastRegisterText = view.findViewById(ResourceIds.IdRes.xwTvFastRegister);
        registerText = view.findViewById(ResourceIds.IdRes.xwTvRegister);
        loginButton = view.findViewById(ResourceIds.IdRes.xwBtnEnterGame);
        passwordToggle = view.findViewById(ResourceIds.IdRes.xwIvTogglePwd);
        qqText = view.findViewById(ResourceIds.IdRes.xwTvContactQq);
        contactText = view.findViewById(ResourceIds.IdRes.xwTvContact);

        clearUserButton.setOnClickListener(this);
        clearPwdButton.setOnClickListener(this);
        accountDropdownArrow.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);
        fastRegisterText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        qqText.setOnClickListener(this);
        contactText.setOnClickListener(this);

        final IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
        if (idConfigInfo != null) {
            // Login mode 2 hides both register links; INVISIBLE rather than GONE keeps their space
            // so the row layout does not shift.
            fastRegisterText.setVisibility(idConfigInfo.getLoginMode() == 2 ? View.INVISIBLE : View.VISIBLE);
            registerText.setVisibility(idConfigInfo.getLoginMode() == 2 ? View.INVISIBLE : View.VISIBLE);
        }
        qqText.setVisibility(View.GONE);
        qqText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        qqText.getPaint().setAntiAlias(true);
        contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactText.getPaint().setAntiAlias(true);
        // The prefill is applied once and the key is then removed, so a recreated view does not
        // overwrite what the user has typed since.
        if (getArguments() != null && getArguments().containsKey("username")) {
            usernameInput.setText(getArguments().getString("username"));
            getArguments().remove("username");
        }
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            serviceQq = serviceInfo.getQq();
            serviceKey = serviceInfo.getQqKey();
        }
        qqText.setText("客服QQ：" + serviceQq);

        // Must run after every view above has been found, because it sets their initial state and
        // attaches the watchers.
        bindListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            attemptLogin();
        } else if (v == phoneLoginText) {
            // Page codes are interpreted by LoginActivity.showPage; the register branch first sets
            // the SMS fragment's page index to 17 and then shows page 21.
            loginActivity.showPage(16);
        } else if (v == registerText) {
            loginActivity.getSmsLoginFragment().setPageIndex(17);
            loginActivity.showPage(21);
        }else if (v == fastRegisterText) {
            loginActivity.startAllotAccount();
        }else if (v == findPwdText) {
            loginActivity.showPage(22);
        }else if (v == passwordToggle) {
            // TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is the value the else
            // branch sets below, so this tests whether the password is currently shown in plain
            // text and, if so, masks it again.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
            } else {
                // In token mode the field holds only the mask, so it is cleared before switching
                // to plain text and the mask is never shown as if it were a password; the clear
                // fires passwordWatcher, which drops the token, so the next login needs a typed
                // password.
                if (hasToken) {
                    passwordInput.setText("");
                }
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggle.setImageResource(ResourceIds.DrawableRes.xwIcPwdShow);
            }
            // Puts the cursor back at the end of the text after the input type change; skipped
            // when the field is empty.
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        }else if (v == accountDropdownArrow) {
            // The keyboard is hidden first and the popup is shown 200 ms later, after the keyboard
            // has had time to close; the isShowing check stops a quick second tap from showing the
            // popup twice.
            hideSoftInput(getActivity());
            containerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (accountPopup == null || !accountPopup.isShowing()) {
                        showAccountPopup();
                        accountDropdownArrow.setImageResource(ResourceIds.DrawableRes.xwIcLoginArrowUp);
                    }
                }
            }, 200);
        }else if (v == clearUserButton) {
            // Clearing the password as well also fires passwordWatcher, so a token belonging to
            // the previous account is dropped.
            usernameInput.setText("");
            passwordInput.setText("");
        }else if(v == clearPwdButton) {
            passwordInput.setText("");
        }else if (v == contactText) {
            //联系客服
            AccountHelper.contactService(serviceQq, serviceKey);
        } else if (v == qqText) {
            //复制QQ号
            ToastUtil.show("已复制QQ号");
            AccountHelper.copyToClipboard(serviceQq);
        }
    }

    /**
     * Checks the username for 4 to 20 characters, then the password for 4 to 16 unless a token is
     * held. Example: username "abcd" with password "123" passes the first check but fails the
     * second and shows the password toast. In token mode the password text is ignored because it
     * only holds the mask. The password path schedules code 2 with username and pwd, and the token
     * path schedules code 3 with username, token and userid.
     */
    public void attemptLogin() {
        String userName = usernameInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(userName) || userName.length() < 4 || userName.length() > 20) {
            showToast("请输入4-20位账号");
        } else if (hasToken || (!TextUtils.isEmpty(pwd) && pwd.length() >= 4 && pwd.length() <= 16)) {
            Bundle args;
            int nextPage;
            if (!hasToken) {
                //账号密码登录
                nextPage = 2;
                args = new Bundle();
                args.putString("username", userName);
                args.putString("pwd", pwd);
            } else {
                //token 登陆
                nextPage = 3;
                args = new Bundle();
                args.putString("username", userName);
                args.putString("token", token);
                args.putString("userid", userId);
            }
            ((LoginAccountPresenter) loginActivity.getPresenter()).scheduleLogin(nextPage, args);
            // The keyboard is hidden only once a request is scheduled; after a validation failure
            // it stays open so the user can correct the input.
            hideSoftInput(getActivity());
        } else {
            showToast("请输入4-16位密码");
        }
    }

    /**
     * 填充账号
     * @param username 账号
     * @param token token
     */
    public void fillTokenAccount(String username, String token, String userid) {
        // Resets the inputs to their idle look: cursors, clear buttons and the toggle stay hidden
        // until the user touches a field.
        clearPwdButton.setVisibility(View.GONE);
        clearUserButton.setVisibility(View.GONE);
        usernameInput.setCursorVisible(false);
        passwordInput.setCursorVisible(false);
        passwordToggle.setVisibility(View.GONE);
        userId = userid;

        // Both watchers are detached while filling, because passwordWatcher would reset hasToken
        // and token when the mask is written; they are attached again at the end.
        usernameInput.removeTextChangedListener(usernameWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);
        // With both a username and a token the fragment enters token mode; with only a username
        // the field is filled and hasToken is left as it was.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
            passwordInput.setText(passwordMask);
            passwordInput.setSelection(passwordMask.length());
            hasToken = true;
            this.token = token;
            usernameInput.setText(username);
            usernameInput.setSelection(username.length());
        }else if (!TextUtils.isEmpty(username)) {
            usernameInput.setText(username);
            usernameInput.setSelection(username.length());
        }
        // Forces masked input, so the placeholder is not displayed as plain text.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordToggle.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);

        usernameInput.addTextChangedListener(usernameWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    /**
     * 填充帐号
     *
     * @param username 帐号
     * @param password 密码
     */
    public void fillAccount(String username, String password) {
        // Returns without effect when called before the views have been found.
        if (passwordInput == null || usernameInput == null) {
            return;
        }
        usernameInput.setText("" + username);
        // This write goes through passwordWatcher, which clears any held token, so a following
        // login uses password mode.
        passwordInput.setText("" + password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordToggle.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
        usernameInput.setSelection(usernameInput.getText().toString().length());
        usernameInput.setCursorVisible(false);
        passwordInput.setCursorVisible(false);
        clearUserButton.setVisibility(View.GONE);
        clearPwdButton.setVisibility(View.GONE);
        passwordToggle.setVisibility(View.GONE);
    }

    /**
     * 显示已保存的用户账号信息
     */
    private void showAccountPopup() {
        // The popup is built once and reused; its dismiss listener turns the arrow back down
        // however the popup is closed.
        if (accountPopup == null) {
            accountPopup = new AccountListPopup(getActivity(), 0);
            accountPopup.setWidth(containerLayout.getWidth());
            accountPopup.setOperateListener(this);
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    accountDropdownArrow.setImageResource(ResourceIds.DrawableRes.xwIcLoginArrowDown);
                }
            });
        }
        // Handed the current list on every show, so additions and deletions made since the last
        // show appear.
        accountPopup.setUserList(savedAccounts);
        // Anchored below the username container and shifted up by 2 dp so it slightly overlaps the
        // container's lower edge.
        accountPopup.showAsDropDown(containerLayout, 0, DeviceUtil.dpToPx(2.0F) * -1);
    }

    /**
     * 已保存账号列表删除事件
     *
     * @param position 用户账号的索引
     * @param user     用户
     */
    @Override
    public void onAccountDeleted(int position, UserInfo user) {
        // position indexes savedAccounts, the same list the popup was given, so both stay in
        // agreement; UserStorage.delete removes the account from storage too.
        savedAccounts.remove(position);
        UserStorage.delete(user);
        accountPopup.setUserList(savedAccounts);
        // Once the last account is removed, the arrow is hidden and the popup closed, since there
        // is nothing left to choose.
        if (savedAccounts.size() == 0) {
            accountDropdownArrow.setVisibility(View.GONE);
            accountPopup.dismiss();
        }
    }

    @Override
    public void onAccountSelected(int position, UserInfo user) {
        // Resets to masked input, so a mask written below is never shown in plain text.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordToggle.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);
        userId = user.getUserId();
        usernameInput.setText("" + user.getUserName());
        usernameInput.setSelection(usernameInput.getText().toString().length());
        if (TextUtils.isEmpty(user.getToken())) {
            passwordInput.setText("");
        } else {
            // Order matters: writing the mask fires passwordWatcher, which clears token and
            // hasToken, so both are assigned only after setText.
            passwordInput.setText(passwordMask);
            passwordInput.setSelection(passwordMask.length());
            token = user.getToken();
            hasToken = true;
        }
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
        // Leaves the fields in the idle look, as fillTokenAccount does.
        usernameInput.setCursorVisible(false);
        passwordInput.setCursorVisible(false);
        clearUserButton.setVisibility(View.GONE);
        clearPwdButton.setVisibility(View.GONE);
        passwordToggle.setVisibility(View.GONE);
    }

    /**
     * 初始化输入框状态和监听
     */
    private void bindListeners() {

        // Initial state: cursors and helper buttons hidden, password masked.
        clearPwdButton.setVisibility(View.GONE);
        clearUserButton.setVisibility(View.GONE);
        usernameInput.setCursorVisible(false);
        passwordInput.setCursorVisible(false);
        passwordToggle.setVisibility(View.GONE);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordToggle.setImageResource(ResourceIds.DrawableRes.xwIcPwdHide);

        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearUserButton.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPwdButton.setVisibility(View.GONE);
                    passwordToggle.setVisibility(View.GONE);
                }
            }
        });

        // A touch-down shows the cursor and, if there is text, the clear button; returning false
        // lets the EditText still handle the touch for focus and caret placement.
        usernameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    usernameInput.setCursorVisible(true);
                    clearUserButton.setVisibility(TextUtils.isEmpty(usernameInput.getText()) ? View.GONE : View.VISIBLE);
                }
                return false;
            }
        });

        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    passwordInput.setCursorVisible(true);
                    clearPwdButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    passwordToggle.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // In token mode a delete key clears the whole mask, and the resulting watcher call drops
        // the token; returning false lets the key event continue to the editor.
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && hasToken) {
                    passwordInput.setText("");
                }
                return false;
            }
        });
        usernameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
               // The Next action moves focus to the password field without a touch, so the helpers
               // that the touch listener would show are shown here.
               if (actionId == EditorInfo.IME_ACTION_NEXT) {
                   passwordInput.setCursorVisible(true);
                   clearPwdButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                   passwordToggle.setVisibility(View.VISIBLE);
               }
               return false;
           }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    passwordInput.setCursorVisible(true);
                    clearPwdButton.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    passwordToggle.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        passwordInput.addTextChangedListener(passwordWatcher);
        usernameInput.addTextChangedListener(usernameWatcher);
    }

    //账号清空时同时清空密码
    private TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearUserButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(s)) {
                passwordInput.setText("");
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change, including a programmatic setText, drops the token; code that writes
            // the mask must set token afterwards or detach this watcher first.
            token = "";
            hasToken = false;
            clearPwdButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Replaces the contents but keeps the same list object that the popup holds; null or empty
     * input leaves the list empty. The first account is selected only when the username field is
     * empty, so text already typed is not overwritten.
     */
    public void updateAccounts(List<UserInfo> users) {
        savedAccounts.clear();
        if (users != null && users.size() > 0) {
            savedAccounts.addAll(users);
        }
        if (savedAccounts.size() > 0) {
            if (TextUtils.isEmpty(usernameInput.getText())) {
                onAccountSelected(0, savedAccounts.get(0));
            }
        }
    }
    public void clearPassword() {
        // Clearing the field drops the held token through passwordWatcher; the loop then blanks
        // the token on each saved entry with the same username, so picking that account again from
        // the dropdown leads to password mode.
        passwordInput.setText("");
        String username = usernameInput.getText().toString();
        if (TextUtils.isEmpty(username) || savedAccounts.size() <= 0) {
            return;
        }
        for (UserInfo user : savedAccounts) {
            if (TextUtils.equals(username, user.getUserName())) {
                user.setToken("");
            }
        }
    }
}
