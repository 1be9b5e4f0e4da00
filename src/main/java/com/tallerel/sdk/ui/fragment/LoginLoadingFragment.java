/*
 * Shows a waiting screen with a saved user name while a login runs, and lets the user cancel it,
 * open a "more" page for the matching saved account, or reach the support contacts. The host
 * LoginActivity can call setSavedUserName and setAccounts at any time, even before the views
 * exist. The values are cached and applied once onViewCreated runs. refreshMatchedAccount combines
 * the name and the account list into matchedAccount and publishes it through CurrentUser. Opening
 * the "more" page cancels the pending login and sets pendingLogin, so the next onResume asks the
 * presenter to retry.
 */
package com.tallerel.sdk.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BaseFragment;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.presenter.LoginAccountPresenter;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.ui.activity.LoginActivity;

import java.util.List;

public class LoginLoadingFragment extends BaseFragment implements View.OnClickListener {
    private TextView nameView;
    private TextView submitView;

    private LoginActivity loginActivity;

    /**
     * Set only by the account icon click and consumed by the next onResume, so returning from the
     * "more" page retries the login exactly once.
     */
    private boolean pendingLogin;
    private ImageView accountIcon;
    private List<UserInfo> accounts;
    private String savedUserName;
    /**
     * First entry of accounts whose user name or phone equals savedUserName, or null when nothing
     * matches or the list is null or empty.
     */
    private UserInfo matchedAccount;

    private String serviceQq;
    private String serviceKey;

    private TextView serviceQqView;
    private TextView contactView;

    public static LoginLoadingFragment newInstance() {
        LoginLoadingFragment fragment = new LoginLoadingFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwFragmentLoginLoading;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvUsername);
        submitView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvChangeAccount);
        accountIcon = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvMore);
        serviceQqView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvContactQq);
        contactView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvContact);

        submitView.setOnClickListener(this);
        serviceQqView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        accountIcon.setOnClickListener(this);

        serviceQqView.setVisibility(View.GONE);
        serviceQqView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceQqView.getPaint().setAntiAlias(true);
        contactView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactView.getPaint().setAntiAlias(true);

        // setSavedUserName may have run before the view existed, when nameView was still null, so
        // the cached name is applied here.
        if (savedUserName != null) {
            nameView.setText(savedUserName);
        }

        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            serviceQq = serviceInfo.getQq();
            serviceKey = serviceInfo.getQqKey();
        }
        serviceQqView.setText("客服QQ：" + serviceQq);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before retrying so a later resume does not start a second retry.
        if (pendingLogin) {
            pendingLogin = false;
            LoginAccountPresenter presenter = (LoginAccountPresenter) loginActivity.getPresenter();
            presenter.retryLogin();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onClick and onResume reach the presenter through this field, so they depend on this step
        // having run. The cast throws ClassCastException if the host is not a LoginActivity.
        loginActivity = (LoginActivity) getActivity();
        LoginAccountPresenter presenter = (LoginAccountPresenter) loginActivity.getPresenter();
        presenter.loadAccounts();
    }

    @Override
    public void onClick(View v) {
        if (v == submitView) {
            LoginAccountPresenter presenter = (LoginAccountPresenter) loginActivity.getPresenter();
            presenter.cancelLogin();

        } else if (v == accountIcon) {
            // Without a matched account the icon click does nothing.
            if (matchedAccount != null) {
                // The flag is set before navigating away so that onResume, on return, can restart
                // the login that cancelPending stopped.
                pendingLogin = true;
                LoginAccountPresenter presenter = (LoginAccountPresenter) loginActivity.getPresenter();
                presenter.cancelPending();
                Navigator.openMore(matchedAccount);
            }
        } else if (v == contactView) {
            AccountHelper.contactService(serviceQq, serviceKey);
        } else if (v == serviceQqView) {
            ToastUtil.show("已复制QQ号");
            AccountHelper.copyToClipboard(serviceQq);
        }
    }

    /**
     * Stores the name for onViewCreated and shows it now if the view already exists, then re-runs
     * the match because it depends on this name.
     */
    public void setSavedUserName(String username) {
        this.savedUserName = username;
        if (nameView != null) {
            nameView.setText(username);
        }
        refreshMatchedAccount();
    }

    public void setAccounts(List<UserInfo> accounts) {
        this.accounts = accounts;
        refreshMatchedAccount();
    }

    /**
     * Example: with savedUserName "13800000000" and one account whose user name is "a" and whose
     * phone is "13800000000", the phone test matches that account. TextUtils.equals treats two
     * nulls as equal, so a null name matches an account whose user name or phone is also null.
     */
    private void refreshMatchedAccount() {
        matchedAccount = null;
        if (accounts != null && accounts.size() != 0) {
            for (UserInfo ac : accounts) {
                if (TextUtils.equals(savedUserName, ac.getUserName())
                        || TextUtils.equals(savedUserName, ac.getPhone())) {
                    matchedAccount = ac;
                    break;
                }
                matchedAccount = null;
            }
            if (accountIcon != null) {
                // With a non-empty list the icon is GONE. An empty or null list makes it INVISIBLE
                // instead, which keeps its layout space.
                accountIcon.setVisibility(View.GONE );
            }
            // CurrentUser receives the match, or null when no account matched.
            CurrentUser.setCurrent(matchedAccount);
        } else {
            CurrentUser.setCurrent(null);
            if (accountIcon != null) {
                accountIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
