/*
 * Binds a phone number to an account using a verification code. bindPhone stores the four inputs
 * in fields and sends an empty background message with what 16. The background handler reads those
 * fields, shows loading on the UI thread, and runs the blocking BindPhoneRequest. It then posts
 * either the returned UserInfo or the server message to the view.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.BindPhoneRequest;
import com.tallerel.sdk.common.user.UserInfo;

public class BindPhonePresenter extends BaseWorkerPresenter<BindPhonePresenter.BindPhoneView> {

    /**
     * Shared between bindPhone and the background handler. A second bindPhone call before message
     * 16 is handled replaces them, so the request uses the latest values.
     */
    private String username;
    private String token;
    private String phone;
    private String verifyCode;

    public BindPhonePresenter(BindPhoneView view) {
        super(view);
    }

    public void bindPhone(String username, String token, String phone, String verifycode) {
        this.username = username;
        this.token = token;
        this.phone = phone;
        this.verifyCode = verifycode;
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch (msg.what) {

            case 16: {
                // This branch runs on the worker thread, so loading is shown through runOnUiThread
                // rather than by calling the view directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showLoading();
                    }
                });
                // Blocks the worker thread until the server answers. task is final so the
                // runnables below can read its result on the UI thread.
                final BindPhoneRequest task = new BindPhoneRequest().bindPhone(username, token, phone, verifyCode);
                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onBindSuccess(task.getUserInfo());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onBindError(task.getMessage());
                        }
                    });
                }
            }
            break;

        }
    }

    public interface BindPhoneView {
        void showLoading();

        void onBindSuccess(UserInfo userInfo);

        void onBindError(String error);
    }

}
