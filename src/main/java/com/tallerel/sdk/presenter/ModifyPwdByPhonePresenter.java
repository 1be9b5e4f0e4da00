/*
 * Submits a phone number, a new password and an SMS code through PhoneLoginRequest, then reports
 * the returned user or the error. login stores the three values, shows loading on the caller's
 * thread, and sends background message 16. The worker runs the request synchronously and posts
 * onLoginSuccess or onLoginError to the UI thread.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.PhoneLoginRequest;
import com.tallerel.sdk.common.user.UserInfo;

public class ModifyPwdByPhonePresenter extends BaseWorkerPresenter<ModifyPwdByPhonePresenter.ModifyPwdByPhoneView> {

    /**
     * Set by login and read on the worker thread when message 16 is handled. A newer login call
     * replaces them.
     */
    private String phone;
    private String password;
    private String smsCode;

    public ModifyPwdByPhonePresenter(ModifyPwdByPhoneView view) {
        super(view);
    }

    public void login(String phone, String password, String smscode) {
        this.phone = phone;
        this.password = password;
        this.smsCode = smscode;
        mView.showLoading();
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch (msg.what) {

            case 16: {
                // Blocks the worker thread until the server replies. The final task is captured by
                // both UI runnables.
                final PhoneLoginRequest task = new PhoneLoginRequest().login(phone, password, smsCode);
                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onLoginSuccess(task.getUserInfo());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onLoginError(task.getMessage());
                        }
                    });
                }
            }
            break;

        }
    }

    public interface ModifyPwdByPhoneView {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginError(String error);

        void showLoading();
    }

}
