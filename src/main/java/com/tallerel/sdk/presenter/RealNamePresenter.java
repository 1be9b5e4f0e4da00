/*
 * Verifies a real name and id card number against the server, and checks whether identity
 * configuration is present, reporting each outcome to the view. Both methods hand a request to
 * ObservableHelper and branch in its result callback. verifyRealName shows loading first, while
 * checkBindingStatus does not.
 */
package com.tallerel.sdk.presenter;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.ConfigRequest;
import com.tallerel.sdk.api2.IdentityVerifyRequest;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

public class RealNamePresenter extends BaseWorkerPresenter<RealNamePresenter.RealNameView> {

    public RealNamePresenter(RealNameView view) {
        super(view);
    }

    public void verifyRealName(final String name, final String idcard) {
        mView.showLoading();
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<IdentityVerifyRequest>() {
            @Override
            protected IdentityVerifyRequest execute() {
                return new IdentityVerifyRequest().verifyIdentity(name, idcard);
            }
        }).subscribe(new ObservableHelper.ResultCallback<IdentityVerifyRequest>() {
            @Override
            protected void onResult(IdentityVerifyRequest task) {
                if (task.isSuccess()) {
                    // On success the view gets back the values it submitted, not values read from
                    // the response.
                    mView.onVerifySuccess(name, idcard);
                } else {
                    mView.onVerifyFailed(task.getMessage());
                }
            }
        });
    }

    public void checkBindingStatus() {
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<ConfigRequest>() {
            @Override
            protected ConfigRequest execute() {
                return new ConfigRequest().fetchConfig();
            }
        }).subscribe(new ObservableHelper.ResultCallback<ConfigRequest>() {
            @Override
            protected void onResult(ConfigRequest task) {
                // Success alone is not enough: ConfigStore must also hold id config info once
                // fetchConfig returns. If the request succeeded but that info is null,
                // onStatusError receives the task's message.
                if (task.isSuccess() && ConfigStore.getInstance().getIdConfigInfo() != null) {
                    mView.onBound();
                } else {
                    mView.onStatusError(task.getMessage());
                }
            }
        });
    }

    public interface RealNameView {

        void showLoading();

        void onVerifyFailed(String message);

        void onVerifySuccess(String name, String idcard);

        void onStatusError(String msg);

        void onBound();

    }

}
