/*
 * Logs a user in with a phone number and SMS code by sending the bind-phone password request with
 * empty old and new passwords. login stores the four values and posts background message 16. The
 * handler shows loading, runs the request and reports the returned user or the server message
 * through runOnUiThread.
 */
package com.tallerel.sdk.presenter;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.ChangePasswordBindPhoneRequest;
import com.tallerel.sdk.common.user.UserInfo;

public class PhoneLoginPresenter extends BaseWorkerPresenter<PhoneLoginPresenter.PhoneLoginView> {

    /**
     * Held only between login and the handling of message 16, so a second login before then
     * replaces them.
     */
    private String username;
    private String token;
    private String phone;
    private String code;

    public PhoneLoginPresenter(PhoneLoginView view) {
        super(view);
    }

    public void login(String username, String token, String phone, String code) {
        this.username = username;
        this.token = token;
        this.phone = phone;
        this.code = code;
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(android.os.Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 16:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showLoading();
                    }
                });
                // The old and new password arguments are empty strings, so only user name, token,
                // phone and code carry values.
                final ChangePasswordBindPhoneRequest task = new ChangePasswordBindPhoneRequest().changePassword(
                        username, "", "", token, phone, code);
                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // getUserInfo is read when the Runnable runs, after the request has
                            // finished.
                            mView.onLoginSuccess(task.getUserInfo());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onLoginFailed(task.getMessage());
                        }
                    });
                }
                break;
        }
    }

    public interface PhoneLoginView {

        void showLoading();

        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailed(String message);

    }

}
