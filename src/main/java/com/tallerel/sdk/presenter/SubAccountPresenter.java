/*
 * Loads the sub-account for an id, and checks that the configuration can still be fetched.
 * loadSubAccount shows loading, then passes the returned sub-account to the view, or toasts the
 * message and reports failure. checkSession calls onSessionValid only when the config request
 * succeeds and AccountHelper.isActive accepts the view, and stays silent otherwise.
 */
package com.tallerel.sdk.presenter;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.ConfigRequest;
import com.tallerel.sdk.api2.SubAccountQueryRequest;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.entity.SubAccountInfo;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

public class SubAccountPresenter extends BaseWorkerPresenter<SubAccountPresenter.SubAccountView> {

    public SubAccountPresenter(SubAccountView view) {
        super(view);
    }

    public void loadSubAccount(final String altId) {
        mView.showLoading();
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<SubAccountQueryRequest>() {
            @Override
            protected SubAccountQueryRequest execute() {
                return new SubAccountQueryRequest().fetchSubAccount(altId);
            }
        }).subscribe(new ObservableHelper.ResultCallback<SubAccountQueryRequest>() {
            @Override
            protected void onResult(SubAccountQueryRequest task) {
                if (task != null && task.isSuccess()) {
                    mView.onSubAccountLoaded(task.getSubAccount());
                } else {
                    // String concatenation turns a null message into the text "null" instead of
                    // passing null to the toast.
                    ToastUtil.show(task.getMessage() + "");
                    mView.onLoadFailed();
                }
            }
        });
    }

    public void checkSession() {
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<ConfigRequest>() {
            @Override
            protected ConfigRequest execute() {
                return new ConfigRequest().fetchConfig();
            }
        }).subscribe(new ObservableHelper.ResultCallback<ConfigRequest>() {
            @Override
            protected void onResult(ConfigRequest task) {
                // The view check comes last, so it is made only after a successful response.
                if (task != null && task.isSuccess() && AccountHelper.isActive(mView)) {
                    mView.onSessionValid();
                }
            }
        });
    }

    public interface SubAccountView {

        void showLoading();

        void onSubAccountLoaded(SubAccountInfo subAccount);

        void onLoadFailed();

        void onSessionValid();

    }

}
