/*
 * Resets a password with an SMS code and drives the resend countdown. sendSmsCode asks the server
 * to send a code and, on success, starts a 60-step countdown that reposts itself on the UI
 * handler. resetPassword submits phone, code and new password; on success it marks the returned
 * user as having a password, saves it and gives it to the view. The countdown field is shared by
 * sendSmsCode and handleUiMessage.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.PhoneVerifyRequest;
import com.tallerel.sdk.api2.ResetPasswordRequest;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserStorage;

/**
 * 重置密码 Presenter
 *
 */
public class ResetPasswordPresenter extends
    BaseWorkerPresenter<ResetPasswordPresenter.ResetPasswordView> {

    /**
     * What code of the self-reposting UI message that drives the countdown.
     */
    private static final int UI_SMS_COUNTDOWN_TICK = 34;

    public interface ResetPasswordView {

        void onCountdownTick(int duration);

        void onUserUpdated(UserInfo userInfo);

        void onErrorMessage(String message);

        void onCountdownEnd();

        void onResetStarted();

        void onResetFailed();

        void onSmsSent();
    }

    /**
     * Ticks counted since the last successful SMS send; set to 0 there and advanced once per
     * UI_SMS_COUNTDOWN_TICK.
     */
    private int countdown;

    public ResetPasswordPresenter(ResetPasswordView resetPasswordView) {
        super(resetPasswordView);
    }

    public void resetPassword(final String userName, final String phone, final String smsCode,
        final String newPwd) {
        // Called before the request; the view learns the outcome through onUserUpdated or
        // onResetFailed.
        mView.onResetStarted();

        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<ResetPasswordRequest>() {
            @Override
            protected ResetPasswordRequest execute() {
                return createRequest();
            }

            protected ResetPasswordRequest createRequest() {
                return new ResetPasswordRequest().resetPassword(phone, smsCode, newPwd);
            }
        }).subscribe(
            new ObservableHelper.ResultCallback<ResetPasswordRequest>() {
                @Override
                protected void onResult(ResetPasswordRequest task) {
                    // Success needs both isSuccess() and a returned user; setIsPassword(1) is
                    // applied before UserStorage.save so the saved user records the password.
                    if (task.isSuccess() && task.getUserInfo() != null) {
                        task.getUserInfo().setIsPassword(1);
                        UserStorage.save(task.getUserInfo());
                        mView.onUserUpdated(task.getUserInfo());
                    } else {
                        ToastUtil.show(task.getMessage());

                        mView.onResetFailed();
                    }
                }
            });
    }

    public void sendSmsCode(final String userName, final String token, final String phone,
        final int optType) {
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<PhoneVerifyRequest>() {
            @Override
            protected PhoneVerifyRequest execute() {
                return createRequest();
            }

            protected PhoneVerifyRequest createRequest() {
                return new PhoneVerifyRequest().sendSmsCode(userName, token, phone, optType);
            }
        }).subscribe(new ObservableHelper.ResultCallback<PhoneVerifyRequest>() {
            @Override
            protected void onResult(PhoneVerifyRequest task) {
                if (task.isSuccess()) {
                    mView.onSmsSent();

                    // Restart: countdown returns to 0 and any pending tick is removed before a new
                    // one is sent, so a second successful send does not leave two ticks running.
                    countdown = 0;

                    removeUiMessages(UI_SMS_COUNTDOWN_TICK);
                    sendEmptyUiMessage(UI_SMS_COUNTDOWN_TICK);
                } else {
                    mView.onErrorMessage(task.getMessage());
                }
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        if (msg.what == UI_SMS_COUNTDOWN_TICK) {
            countdown++;

            // Example: the first tick makes countdown 1 and shows 59; the 59th shows 1; the 60th
            // fails the test, calls onCountdownEnd about 59 seconds after the send and stops
            // reposting.
            if (countdown < 60) {
                mView.onCountdownTick(60 - countdown);
                sendEmptyUiMessageDelayed(UI_SMS_COUNTDOWN_TICK, 1000);
            } else {
                mView.onCountdownEnd();
            }
        }
    }
}
