/*
 * Shows the progress and failure states while the host activity allocates an account, and lets the
 * user retry, open a service dialog or return to the account login page. The loading flag
 * remembers which state to show because the host may call showLoading or showAllocateFailed before
 * the views exist; onActivityCreated applies it later. Leaving through the dialog or the account
 * page cancels the presenter's pending work and sets pendingRetry, so allocation restarts once
 * when the dialog closes or the fragment is shown again.
 */
package com.tallerel.sdk.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BaseFragment;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.presenter.LoginAccountPresenter;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.dialog.ServiceDialog;
import com.tallerel.sdk.ui.widget.LoadingView;

/**
 * 分配账号
 */
public class AllocateFragment extends BaseFragment implements View.OnClickListener {
    private LoginActivity loginActivity;

    //客服icon
    private ImageView infoIcon;
    //加载
    private LoadingView loadingView;
    //重试icon
    private ImageView retryIcon;
    //重试文本
    private TextView retryText;
    //返回已有帐号登录
    private TextView actionText;

    /**
     * Starts true, so a fragment shown before any result displays the loading state.
     */
    private boolean loading = true;
    //再次显示时是否重新分配
    private boolean pendingRetry = false;

    public static AllocateFragment newInstance() {
        AllocateFragment fragment = new AllocateFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwFragmentLoginByAllotAccount;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoIcon = view.findViewById(ResourceIds.IdRes.xwIvService);
        loadingView = view.findViewById(ResourceIds.IdRes.xwLoadingView);
        retryIcon = view.findViewById(ResourceIds.IdRes.xwIvLoadFailed);
        retryText = view.findViewById(ResourceIds.IdRes.xwTvTips);
        actionText = view.findViewById(ResourceIds.IdRes.xwTvLoginByOldAccount);
        infoIcon.setOnClickListener(this);
        retryText.setOnClickListener(this);
        retryIcon.setOnClickListener(this);
        actionText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
        if (loading) {
            showLoading();
        } else {
            showAllocateFailed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && pendingRetry) {
            // The flag is cleared before restarting, so the dialog's dismiss listener and this
            // callback cannot both restart allocation.
            pendingRetry = false;
            loginActivity.startAllotAccount();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == infoIcon) {
            pendingRetry = true;
            ((LoginAccountPresenter) loginActivity.getPresenter()).cancelPending();
            ServiceDialog dialog = new ServiceDialog(loginActivity);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (pendingRetry) {
                        pendingRetry = false;
                        loginActivity.startAllotAccount();
                    }
                }
            });
        } else if (v == retryText || v == retryIcon) {
            loginActivity.startAllotAccount();
        }else if (v == actionText) {
            pendingRetry = true;
            ((LoginAccountPresenter) loginActivity.getPresenter()).cancelPending();
            loginActivity.showAccountPage();
        }
    }

    public void showAllocateFailed() {
        loading = false;
        // Before the views exist only the flag changes, and onActivityCreated applies the matching
        // view state later.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            retryIcon.setVisibility(View.VISIBLE);
            retryText.setText(Html.fromHtml("分配失败，请<u>点击重试</u>"));
            // The retry text and icon are enabled only in the failed state, so taps during loading
            // do not start a second allocation.
            retryIcon.setEnabled(true);
            retryText.setEnabled(true);
        }
    }

    public void showLoading() {
        loading = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            retryIcon.setVisibility(View.GONE);
            retryText.setText(ResourceIds.StringRes.xwLoginGetAllotAccount);
            retryText.setEnabled(false);
            retryIcon.setEnabled(false);
        }
    }
}
