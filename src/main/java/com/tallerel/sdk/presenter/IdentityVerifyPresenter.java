/*
 * Submits a user's real name and id card number for verification, and separately queries whether
 * an account is already verified. submitIdentity stores the four values and posts background
 * message 16. The handler shows loading, runs the check and posts the outcome back through
 * runOnUiThread. checkIdentity goes through ObservableHelper instead and calls onVerified only
 * when the request succeeds with state 1. Otherwise the view hears nothing.
 */
package com.tallerel.sdk.presenter;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.RealNameCheckRequest;
import com.tallerel.sdk.api2.RealNameRequest;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

public class IdentityVerifyPresenter extends BaseWorkerPresenter<IdentityVerifyPresenter.IdentityVerifyView> {

    /**
     * Set by submitIdentity and read when message 16 is handled, so they hold the values of the
     * most recent call.
     */
    private String username;
    private String token;
    private String name;
    private String idcard;

    public IdentityVerifyPresenter(IdentityVerifyView view) {
        super(view);
    }

    public void submitIdentity(String username, String token, String name, String idcard) {
        this.username = username;
        this.token = token;
        this.name = name;
        this.idcard = idcard;
        sendEmptyBackgroundMessage(16);
    }

    public void checkIdentity(final String username, final String token) {
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<RealNameRequest>() {
            @Override
            protected RealNameRequest execute() {
                return new RealNameRequest().queryRealName(username, token);
            }
        }).subscribe(new ObservableHelper.ResultCallback<RealNameRequest>() {
            @Override
            protected void onResult(RealNameRequest task) {
                if (task.isSuccess() && task.getState() == 1) {
                    mView.onVerified(task.getName(), task.getIdcard());
                }
            }
        });
    }

    @Override
    public void handleBackgroundMessage(android.os.Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 16:
                // Every view call in this handler is wrapped in runOnUiThread, while the request
                // itself runs directly here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showLoading();
                    }
                });
                // task is final so the failure Runnable can read its message. onSuccess reads name
                // and idcard from the fields when its Runnable runs, not when the request
                // finished.
                final RealNameCheckRequest task = new RealNameCheckRequest().verifyRealName(username, token, name, idcard);
                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onSuccess(name, idcard);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onFailed(task.getMessage());
                        }
                    });
                }
                break;
        }
    }

    public interface IdentityVerifyView {

        void showLoading();

        void onFailed(String message);

        void onSuccess(String name, String idcard);

        void onVerified(String name, String idcard);

    }

}
