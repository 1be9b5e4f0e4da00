/*
 * Lets the user log in with a phone number and an SMS code. Tapping the send-code view creates an
 * SmsCodePresenter, which reports back through onSmsSent, onSmsError and the countdown callbacks
 * that lock and relabel that view. The login button runs submitLogin, which checks both fields and
 * passes a Bundle to the host's LoginAccountPresenter. Saved accounts come in through setAccounts
 * and can prefill the phone field. They also fill an AccountListPopup, where picking an entry
 * fills in the phone and deleting one removes it from both the list and UserStorage. A TextWatcher
 * and touch and focus listeners keep the clear button visible only while the field has text and is
 * being edited.
 */
package com.tallerel.sdk.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallerel.framework.base.BaseFragment;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.user.UserStorage;
import com.tallerel.sdk.presenter.LoginAccountPresenter;
import com.tallerel.sdk.presenter.SmsCodePresenter;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.dialog.AccountListPopup;

import java.util.ArrayList;
import java.util.List;

public class PhoneLoginFragment extends BaseFragment implements TextWatcher, View.OnClickListener, SmsCodePresenter.SmsCodeView
        , AccountListPopup.AccountOperateListener {
    private LoginActivity loginActivity;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView sendCodeView;
    private TextView licenseView;

    private TextView serviceQqView;
    private TextView contactView;

    private TextView accountLoginView;
    private TextView fastRegisterView;
    private Button allotAccountButton;
    private Button loginButton;

    LinearLayout accountContainer;
    ImageView clearPhoneButton;
    ImageView accountDropdownButton;

    private SmsCodePresenter sendCodePresenter;
    /**
     * Owned copy of the saved accounts. setAccounts refills it and onAccountDeleted removes entries
     * by position, so it must stay in the same order as the popup's list.
     */
    private List<UserInfo> accounts = new ArrayList<>();
    /**
     * Created on the first dropdown show and reused after that. Its width is taken from
     * accountContainer only at creation.
     */
    AccountListPopup accountPopup;

    private String serviceQq;
    private String serviceKey;

    public static PhoneLoginFragment newInstance() {
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwFragmentLoginByPhone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountContainer = (LinearLayout) view.findViewById(ResourceIds.IdRes.xwLlPhone);

        clearPhoneButton = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvClear);
        accountDropdownButton = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvMore);
        phoneEdit = (EditText) view.findViewById(ResourceIds.IdRes.xwEtPhone);
        smsCodeEdit = (EditText) view.findViewById(ResourceIds.IdRes.xwEtCode);
        sendCodeView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvGetCode);
        licenseView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvUserLicence);

        accountLoginView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvAccountLogin);
        fastRegisterView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvFastRegister);
        allotAccountButton = (Button) view.findViewById(ResourceIds.IdRes.xwBtnAllotAccount);
        loginButton = (Button) view.findViewById(ResourceIds.IdRes.xwBtnEnterGame);

        serviceQqView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvContactQq);
        contactView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvContact);

        // The allot button is hidden, but fastRegisterView still triggers the same
        // startAllotAccount call.
        allotAccountButton.setVisibility(View.GONE);

        clearPhoneButton.setOnClickListener(this);
        accountDropdownButton.setOnClickListener(this);
        allotAccountButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
        fastRegisterView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        licenseView.setOnClickListener(this);
        serviceQqView.setOnClickListener(this);
        contactView.setOnClickListener(this);

        serviceQqView.setVisibility(View.GONE);
        serviceQqView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceQqView.getPaint().setAntiAlias(true);
        contactView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactView.getPaint().setAntiAlias(true);

        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            serviceQq = serviceInfo.getQq();
            serviceKey = serviceInfo.getQqKey();
        }
        serviceQqView.setText("客服QQ：" + serviceQq);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loginActivity = (LoginActivity) getActivity();
        clearPhoneButton.setVisibility(View.GONE);
        // The cursor stays hidden until the first touch, when the touch listener turns it on.
        phoneEdit.setCursorVisible(false);
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the clear button. Only a new touch or a text change shows it
                // again.
                if (!hasFocus) {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });

        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    phoneEdit.setCursorVisible(true);
                    clearPhoneButton.setVisibility(TextUtils.isEmpty(phoneEdit.getText()) ? View.GONE : View.VISIBLE);
                }
                // Returning false lets the EditText still handle the touch, so it keeps focus and
                // cursor placement.
                return false;
            }
        });

        phoneEdit.addTextChangedListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
            if (idConfigInfo != null) {
                // A loginMode of 2 makes the register entry INVISIBLE and any other value makes it
                // VISIBLE. With no config, the visibility is left unchanged.
                fastRegisterView.setVisibility(idConfigInfo.getLoginMode() == 2 ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == allotAccountButton) {
            loginActivity.startAllotAccount();
        } else if (v == loginButton) {
            submitLogin();
        } else if (v == accountLoginView) {
            loginActivity.showPage(17);
        } else if (v == fastRegisterView) {
            loginActivity.startAllotAccount();
        } else if (v == sendCodeView) {
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
            // Each tap creates a new presenter, and its results come back to this fragment through
            // the SmsCodeView callbacks.
            sendCodePresenter = new SmsCodePresenter(this);
            sendCodePresenter.sendSmsCode("", "", phone, 1);
        } else if (v == clearPhoneButton) {
            phoneEdit.setText("");
        } else if (v == accountDropdownButton) {
            hideSoftInput(getActivity());
            // The popup opens 200 ms after the keyboard is hidden. The check inside the Runnable
            // stops a second tap during that delay from opening it twice.
            accountContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (accountPopup == null || !accountPopup.isShowing()) {
                        showAccountPopup();
                        // The arrow points up while the popup shows. The dismiss listener in
                        // showAccountPopup turns it back down.
                        accountDropdownButton.setImageResource(ResourceIds.DrawableRes.xwIcLoginArrowUp);
                    }
                }
            }, 200);
        } else if (v == licenseView) {
            // The URL is the base URL with every "/?" removed, followed by the license path. For
            // example, a base of "X/?" gives "X/html/license.html".
            String url = ApiConfig.getBaseUrl().replace("/?", "") + "/html/license.html";
            Navigator.openGameWeb(url);
        } else if (v == contactView) {
            AccountHelper.contactService(serviceQq, serviceKey);
        } else if (v == serviceQqView) {
            ToastUtil.show("已复制QQ号");
            AccountHelper.copyToClipboard(serviceQq);
        }
    }

    /**
     * Checks the phone first, then the code, and stops at the first empty one with a toast. Only
     * when both are filled does it schedule a login of type 1, with the values under the keys
     * "phone" and "smsCode". Being public, it can also be triggered by the host.
     */
    public void submitLogin() {
        String phone = phoneEdit.getText().toString();
        String code = smsCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }
        int type = 1;
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("smsCode", code);

        ((LoginAccountPresenter) loginActivity.getPresenter()).scheduleLogin(type, bundle);
        // The keyboard is hidden only after a valid submit. A failed check leaves it open.
        hideSoftInput(getActivity());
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
        // Each tick disables the view and shows the remaining seconds, so a counter of 59 shows
        // "59s". onCountdownEnd enables it again.
        sendCodeView.setEnabled(false);
        sendCodeView.setText(counter + "s");
    }

    @Override
    public void onCountdownEnd() {
        sendCodeView.setEnabled(true);
        sendCodeView.setText("重新获取");
    }

    /**
     * The list is pushed again on every show, so later changes from setAccounts or deletions
     * appear. The popup is anchored under accountContainer and shifted up by 2 dp so it overlaps
     * the container edge.
     */
    private void showAccountPopup() {
        if (accountPopup == null) {
            accountPopup = new AccountListPopup(getActivity(), 1);
            accountPopup.setWidth(accountContainer.getWidth());
            accountPopup.setOperateListener(this);
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    accountDropdownButton.setImageResource(ResourceIds.DrawableRes.xwIcLoginArrowDown);
                }
            });
        }
        accountPopup.setUserList(accounts);
        accountPopup.showAsDropDown(accountContainer, 0, -DeviceUtil.dpToPx(2.0F));
    }

    @Override
    public void onAccountDeleted(int position, UserInfo userInfo) {
        accounts.remove(position);
        UserStorage.delete(userInfo);
        accountPopup.setUserList(accounts);
        if (accounts.size() == 0) {
            accountDropdownButton.setVisibility(View.GONE);
            accountPopup.dismiss();
        }
    }

    @Override
    public void onAccountSelected(int position, UserInfo userInfo) {
        phoneEdit.setText("" + userInfo.getPhone());
        // The selection index is the length of the text just set, so the cursor lands at the end.
        phoneEdit.setSelection(("" + userInfo.getPhone()).length());
        accountPopup.dismiss();
        // setText above fires onTextChanged, which shows the clear button for non-empty text, so
        // it is hidden again here after a pick.
        clearPhoneButton.setVisibility(View.GONE);
    }

    @Override
    public void onPhoneBound(String phone) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, deleting the last character leaves s empty and hides the button.
        clearPhoneButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Copies into the owned list, and null or empty input leaves it empty. The field is prefilled
     * with the first account's phone only when it is empty, so typed text is never replaced. The
     * watcher is detached while setting the text so the clear button does not appear. phoneEdit
     * must already exist, so this needs onViewCreated to have run.
     */
    public void setAccounts(List<UserInfo> userInfos) {
        accounts.clear();
        if (userInfos != null && userInfos.size() > 0) {
            accounts.addAll(userInfos);
        }
        if (accounts.size() > 0 && TextUtils.isEmpty(phoneEdit.getText())) {
            phoneEdit.removeTextChangedListener(this);
            phoneEdit.setText(accounts.get(0).getPhone());
            phoneEdit.addTextChangedListener(this);
        }
    }
}
