/*
 * Shows a user name with one action that cancels the running login through the host
 * LoginActivity's LoginAccountPresenter. setUserName writes straight to the view, so it must come
 * after onViewCreated.
 */
package com.tallerel.sdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallerel.framework.base.BaseFragment;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.presenter.LoginAccountPresenter;
import com.tallerel.sdk.ui.activity.LoginActivity;

public class UserNameLoginFragment extends BaseFragment implements View.OnClickListener {
    private TextView userNameView;
    private TextView submitView;

    private LoginActivity loginActivity;

    public static UserNameLoginFragment newInstance() {
        UserNameLoginFragment fragment = new UserNameLoginFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwFragmentLoginFailed;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userNameView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvUsername);
        submitView = (TextView) view.findViewById(ResourceIds.IdRes.xwTvChangeAccount);

        submitView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onClick reaches the presenter through this field. The cast throws if the host is not a
        // LoginActivity.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        if (v == submitView) {
            LoginAccountPresenter presenter = (LoginAccountPresenter) loginActivity.getPresenter();
            presenter.cancelLogin();
        }
    }

    public void setUserName(String username) {
        // Unlike the loading screen, nothing is cached, so calling this before the view exists
        // throws a NullPointerException.
        userNameView.setText(username);
    }
}
