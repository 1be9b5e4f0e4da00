/*
 * Changes a user's password, with or without binding a phone number, and sends SMS codes with a
 * resend countdown driven by UI message 34. submitPasswordChange picks the bind-phone request when
 * phone and authCode are both non-empty, and the plain change otherwise. Both report success
 * through onPasswordChanged and failure through onBindFailed. On success, requestAuthCode starts a
 * chain of message 34 that handleUiMessage re-posts every second until the counter reaches 60. The
 * countdown field is changed only in requestAuthCode's result and in handleUiMessage.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.ChangePasswordBindPhoneRequest;
import com.tallerel.sdk.api2.ChangePasswordRequest;
import com.tallerel.sdk.api2.PhoneVerifyRequest;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;
import com.tallerel.sdk.common.user.UserInfo;

public class PasswordPresenter extends BaseWorkerPresenter<PasswordPresenter.PasswordView> {

    /**
     * Counts the messages handled in the current countdown: 0 means just reset, and reaching 60
     * ends it.
     */
    private int countdown;

    public PasswordPresenter(PasswordView view) {
        super(view);
    }

    public void submitPasswordChange(final String username, final String password,
            final String newpassword, final String token, final String phone, final String authCode) {
        // Phone binding needs both phone and authCode. If either is empty or null, the plain
        // change runs and any phone given is ignored.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(authCode)) {
            ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<ChangePasswordBindPhoneRequest>() {
                @Override
                protected ChangePasswordBindPhoneRequest execute() {
                    return new ChangePasswordBindPhoneRequest().changePassword(
                            username, password, newpassword, token, phone, authCode);
                }
            }).subscribe(new ObservableHelper.ResultCallback<ChangePasswordBindPhoneRequest>() {
                @Override
                protected void onResult(ChangePasswordBindPhoneRequest bindPhoneTask) {
                    if (bindPhoneTask.isSuccess()) {
                        // true tells the view that a phone was bound along with the change; the
                        // plain branch passes false.
                        mView.onPasswordChanged(bindPhoneTask.getUserInfo(), true);
                    } else {
                        mView.onBindFailed(bindPhoneTask.getMessage());
                    }
                }
            });
        } else {
            ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<ChangePasswordRequest>() {
                @Override
                protected ChangePasswordRequest execute() {
                    return new ChangePasswordRequest().changePassword(username, password, newpassword);
                }
            }).subscribe(new ObservableHelper.ResultCallback<ChangePasswordRequest>() {
                @Override
                protected void onResult(ChangePasswordRequest modifyPwdTask) {
                    if (modifyPwdTask.isSuccess()) {
                        mView.onPasswordChanged(modifyPwdTask.getUserInfo(), false);
                    } else {
                        // Failures of the plain change also go to onBindFailed, so the view has
                        // one error path for both branches.
                        mView.onBindFailed(modifyPwdTask.getMessage());
                    }
                }
            });
        }
    }

    public void requestAuthCode(final String userName, final String token, final String phone, final int optType) {
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<PhoneVerifyRequest>() {
            @Override
            protected PhoneVerifyRequest execute() {
                // optType is passed unchanged to the SMS request.
                return new PhoneVerifyRequest().sendSmsCode(userName, token, phone, optType);
            }
        }).subscribe(new ObservableHelper.ResultCallback<PhoneVerifyRequest>() {
            @Override
            protected void onResult(PhoneVerifyRequest task) {
                if (task.isSuccess()) {
                    mView.onCodeSent();
                    // Resetting to 0 restarts the countdown; a running chain is dropped first, so
                    // only one chain ticks.
                    countdown = 0;
                    removeUiMessages(34);
                    sendEmptyUiMessage(34);
                } else {
                    mView.onError(task.getMessage());
                }
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 34:
                // After a reset to 0, the first message makes the count 1 and shows 59. The 59th
                // message shows 1, and the 60th, about 59 seconds after the code was sent, ends
                // the countdown without re-posting.
                countdown++;
                if (countdown < 60) {
                    mView.onCountdownTick(60 - countdown);
                    sendEmptyUiMessageDelayed(34, 1000);
                } else {
                    mView.onCountdownEnd();
                }
                break;
        }
    }

    public interface PasswordView {

        void onError(String message);

        void onPasswordChanged(UserInfo user, boolean bindingPhone);

        void onCountdownTick(int second);

        void onBindFailed(String message);

        void onCountdownEnd();

        void onCodeSent();

    }

}
