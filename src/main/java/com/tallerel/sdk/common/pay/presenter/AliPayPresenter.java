/*
 * Runs an Alipay payment for an order the server has already created, and maps the SDK's result to
 * view callbacks. pay() posts a background message. The background handler reads the order's pay
 * data and wraps the blocking PayTask.payV2 call in show and hide loading UI messages. It then
 * sends the raw result map back as a UI message. handleUiMessage parses that map through PayResult
 * and picks success, cancel or a text message according to the status string.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallerel.sdk.api2.PayOrderRequest;
import com.tallerel.sdk.common.pay.entity.PayResult;

import java.util.Map;

public class AliPayPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    /**
     * Both handlers switch on these message codes, so each value must stay distinct within this
     * class.
     */
    private final int MSG_PAY = 16;
    private final int MSG_SHOW_LOADING = 32;
    private final int MSG_HIDE_LOADING = 34;
    private final int MSG_RESULT = 35;
    private final int MSG_ERROR = 36;


    public AliPayPresenter(PayView view, Activity activity, PayOrderRequest task) {
        super(view, activity, task);

    }

    @Override
    public void pay() {
        sendEmptyBackgroundMessageDelayed(MSG_PAY, 300);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == MSG_PAY) {
            final String payInfo = task.getPayData();
            sendEmptyUiMessage(MSG_SHOW_LOADING);
            PayTask alipay = new PayTask(activity);
            // payV2 blocks until the Alipay flow returns. That is why it runs in the background
            // handler, while only handleUiMessage touches the view. The second argument asks the
            // SDK to show its own loading dialog.
            Map<String, String> result = alipay.payV2(payInfo, true);
            sendEmptyUiMessage(MSG_HIDE_LOADING);

            // The result map travels in obj. A null map still reaches the UI side and ends in the
            // generic failure text.
            Message respMsg = obtainUiMessage();
            respMsg.what = MSG_RESULT;
            respMsg.obj = result;
            respMsg.sendToTarget();
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_RESULT:
                if (msg.obj != null && msg.obj instanceof Map) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" counts as success and only "6001" as cancel. For "8000", "6002"
                    // and any other status the view only gets a message, never onPaySuccess or
                    // onPayCancel.
                    if ("9000".equals(resultStatus)) {
                        // 支付成功
                        mView.onPaySuccess();
                    } else if ("6001".equals(resultStatus)) {
                        // 取消
                        mView.onPayCancel();
                    } else if ("8000".equals(resultStatus)) {
                        mView.showMessage("正在处理交易，请稍候");
                    } else if ("6002".equals(resultStatus)) {
                        mView.showMessage("网络连接错误");
                    } else {
                        mView.showMessage("支付失败");
                    }
                } else {
                    mView.showMessage("支付失败");
                }
                break;

            case MSG_SHOW_LOADING:
                mView.showLoading();
                break;
            case MSG_HIDE_LOADING:
                mView.hideLoading();
                break;
            case MSG_ERROR:
                String errMsg = "支付失败";
                if (msg.obj != null && msg.obj instanceof String) {
                    errMsg = (String) msg.obj;
                }
                mView.showMessage(errMsg);
                break;
        }
    }
}
