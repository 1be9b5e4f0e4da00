/*
 * Pays through the Ipaynow plugin and turns its callback into view calls. The constructor
 * initialises the plugin singleton with the activity. pay() registers this presenter as the result
 * receiver before handing over the order's pay data, and onIpaynowTransResult maps the response
 * code to success, cancel or a text message.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.tallerel.sdk.api2.PayOrderRequest;

/**
 * Ipaynow 插件支付
 */
public class IpaynowPresenter extends BasePayPresenter<BasePayPresenter.PayView> implements ReceivePayResult {


    public IpaynowPresenter(PayView view, Activity activity, PayOrderRequest task) {
        super(view, activity, task);
        IpaynowPlugin.getInstance().init(activity);
    }

    @Override
    public void pay() {
        String payData = task.getPayData();
        IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(payData);
    }

    @Override
    public void onIpaynowTransResult(ResponseParams resp) {
        if (resp == null) {
            mView.showMessage("未支付");
            return;
        }
        String respCode = resp.respCode;
        String errorCode = resp.errorCode;
        String respMsg = resp.respMsg;

        // Only "00" is success and "02" cancel. "01" shows the error code and reason, "03" shows
        // an unknown status with the reason, any other code shows a plain failure text, and a null
        // response shows its own message.
        if ("00".equals(respCode)) {
            mView.onPaySuccess();
        } else if ("02".equals(respCode)) {
            mView.onPayCancel();
        } else {
            StringBuilder temp = new StringBuilder();
            if ("01".equals(respCode)) {
                temp.append("交易状态:失败");
                temp.append("\n");
                temp.append("错误码:");
                temp.append(errorCode);
                temp.append("原因:" + respMsg);
            } else if ("03".equals(respCode)) {
                // 待查询交易状态
                temp.append("交易状态:未知");
                temp.append("\n");
                temp.append("原因:" + respMsg);
            } else {
                temp.append("支付失败");
            }
            mView.showMessage(temp.toString());
        }
    }
}
