/*
 * Sends an SMS verification code and runs the 60-second resend countdown. If no phone is given but
 * a user name is, the bound phone is first fetched with PhoneRequest and reported through
 * onPhoneBound. The send is queued as MSG_SEND_SMS with an SmsRequest on the background handler,
 * and its result returns to the UI handler as UI_SMS_SENT or UI_SMS_ERROR. UI_SMS_SENT starts a
 * countdown that ticks once a second through the shared countdown field; resetCountdown can cut it
 * short.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.PhoneRequest;
import com.tallerel.sdk.api2.PhoneVerifyRequest;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

/**
 * 获取短信验证码 Presenter
 *
 */
public class SmsCodePresenter extends BaseWorkerPresenter<SmsCodePresenter.SmsCodeView> {

    /**
     * What codes: MSG_SEND_SMS goes to the background handler, and the UI_ codes go to the UI
     * handler.
     */
    private static final int MSG_SEND_SMS = 17;
    private static final int UI_SMS_SENT = 32;
    private static final int UI_SMS_ERROR = 33;
    private static final int UI_SMS_COUNTDOWN_TICK = 34;

    /**
     * Ticks since the last UI_SMS_SENT; resetCountdown sets it to 60 so the next tick ends the
     * countdown.
     */
    private int countdown;

    public interface SmsCodeView {

        void onCountdownTick(int duration);

        void onPhoneBound(String phone);

        void onSmsSent();

        void onSmsError(String errorMessage);

        void onCountdownEnd();
    }

    /**
     * Carries the four send arguments across to the background handler as msg.obj.
     */
    private static class SmsRequest {

        String userName;
        String token;
        String phone;
        int optType;
    }

    public SmsCodePresenter(SmsCodeView smsCodeView) {
        super(smsCodeView);
    }

    public void sendSmsCode(final String userName, final String token, String phone, final int optType) {
        // The phone is looked up only when it is empty and a user name exists; with both empty,
        // the send is queued with the phone as given.
        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(userName)) {
            ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<PhoneRequest>() {
                @Override
                protected PhoneRequest execute() {
                    return createRequest();
                }

                protected PhoneRequest createRequest() {
                    return new PhoneRequest().fetchPhone(userName);
                }
            }).subscribe(
                    new ObservableHelper.ResultCallback<PhoneRequest>() {
                        @Override
                        protected void onResult(PhoneRequest task) {
                            // A lookup that succeeds with no phone, or fails, only shows a toast;
                            // nothing is sent and the countdown does not start.
                            if (task.isSuccess()) {
                                if (!TextUtils.isEmpty(task.getPhone())) {
                                    mView.onPhoneBound(task.getPhone());

                                    enqueueSmsRequest(userName, token, task.getPhone(), optType);
                                } else {
                                    ToastUtil.show("该账号还没绑定手机，请联系客服处理");
                                }
                            } else {
                                ToastUtil.show("" + task.getMessage());
                            }
                        }
                    });
        } else {
            enqueueSmsRequest(userName, token, phone, optType);
        }
    }

    private void enqueueSmsRequest(String userName, String token, String phone, int optType) {
        SmsRequest smsRequest = new SmsRequest();

        smsRequest.userName = userName;
        smsRequest.token = token;
        smsRequest.phone = phone;
        smsRequest.optType = optType;

        Message msg = obtainBackgroundMessage();
        msg.what = MSG_SEND_SMS;
        msg.obj = smsRequest;
        msg.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        // The instanceof check rejects any other payload, and a null obj fails it too.
        if (msg.what == MSG_SEND_SMS && msg.obj != null && msg.obj instanceof SmsRequest) {
            SmsRequest smsRequest = (SmsRequest) msg.obj;

            PhoneVerifyRequest smsTask = new PhoneVerifyRequest().sendSmsCode(smsRequest.userName, smsRequest.token, smsRequest.phone, smsRequest.optType);

            // The send blocks the background thread; on failure the server message travels as
            // msg.obj to onSmsError.
            if (smsTask.isSuccess()) {
                sendEmptyUiMessage(UI_SMS_SENT);
            } else {
                Message uimsg = obtainUiMessage();
                uimsg.what = UI_SMS_ERROR;
                uimsg.obj = smsTask.getMessage();
                uimsg.sendToTarget();
            }
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        switch (msg.what) {
            case UI_SMS_SENT:
                mView.onSmsSent();

                // Restarts at 0, and the first tick is sent with no delay.
                countdown = 0;

                sendEmptyUiMessage(UI_SMS_COUNTDOWN_TICK);
                break;
            case UI_SMS_ERROR:
                mView.onSmsError((String) msg.obj);
                break;
            case UI_SMS_COUNTDOWN_TICK:
                countdown++;

                // Example: tick 1 shows 59, tick 59 shows 1, and tick 60 ends. After
                // resetCountdown, the next tick makes countdown 61 and ends at once.
                if (countdown < 60) {
                    mView.onCountdownTick(60 - countdown);
                    sendEmptyUiMessageDelayed(UI_SMS_COUNTDOWN_TICK, 1000);
                } else {
                    mView.onCountdownEnd();
                }
                break;
        }
    }

    /**
     * Does not remove a pending tick, so the countdown ends when that tick arrives, within a
     * second, instead of posting another.
     */
    public void resetCountdown() {
        this.countdown = 60;
    }
}
