/*
 * Changes an account password through the server. changePassword keeps the username, old password
 * and new password in fields, shows loading at once on the caller's thread, and sends background
 * message 16. The background handler runs the blocking ChangePasswordRequest and posts the
 * resulting UserInfo or the error message to the view on the UI thread.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.ChangePasswordRequest;
import com.tallerel.sdk.common.user.UserInfo;

public class ChangePasswordPresenter extends BaseWorkerPresenter<ChangePasswordPresenter.ChangePasswordView> {

    /**
     * Written by changePassword and read by the background handler. They hold whatever the most
     * recent call set when message 16 is handled.
     */
    private String username;
    private String password;
    private String newPassword;

    public ChangePasswordPresenter(ChangePasswordView view) {
        super(view);
    }

    public void changePassword(String username, String password, String newpassword) {
        this.username = username;
        this.password = password;
        this.newPassword = newpassword;
        mView.showLoading();
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch (msg.what) {

            case 16: {
                // Loading was already shown in changePassword, so this branch goes straight to the
                // request. The request blocks the worker thread until it completes.
                final ChangePasswordRequest task = new ChangePasswordRequest().changePassword(username, password, newPassword);
                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onChangeSuccess(task.getUserInfo());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onChangeError(task.getMessage());
                        }
                    });
                }
            }
            break;

        }
    }

    public interface ChangePasswordView {
        void showLoading();

        void onChangeSuccess(UserInfo userInfo);

        void onChangeError(String error);
    }

}
