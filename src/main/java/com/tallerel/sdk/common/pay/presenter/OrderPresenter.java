/*
 * Creates a pay order on the server before any payment channel runs. createOrder() posts a
 * background message. The handler builds a PayOrderRequest from the user session, the SDK settings
 * and PayLauncher's current pay info, then stores the returned order id back in PayLauncher. It
 * reports either the request object, or its code and message, to the OrderView through UI
 * messages. On success it also copies a pay-report flag from the order's info JSON into
 * SdkManager.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.PayOrderRequest;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.pay.helper.PayLauncher;
import com.tallerel.sdk.common.user.UserSession;

import java.util.UUID;

import org.json.JSONObject;

public class OrderPresenter extends BaseWorkerPresenter<OrderPresenter.OrderView> {

    private final int MSG_PAY = 16;
    private final int MSG_SHOW_LOADING = 32;
    private final int MSG_HIDE_LOADING = 34;
    private final int MSG_RESULT = 35;
    private final int MSG_ERROR = 36;


    public OrderPresenter(OrderView view) {
        super(view);
    }

    public void createOrder() {
        sendEmptyBackgroundMessageDelayed(MSG_PAY, 300);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == MSG_PAY) {
            sendEmptyUiMessage(MSG_SHOW_LOADING);
            // The request comes back from createPayOrder with its success state, code and message
            // already set, so the loading indicator spans the whole request.
            PayOrderRequest task = buildOrderTask();
            sendEmptyUiMessage(MSG_HIDE_LOADING);
            String orderId = task.getOrderId();
            // The order id is stored whether or not the request succeeded, so a failed attempt
            // still replaces PayLauncher's previous out order id.
            PayLauncher.setOutOrderId(orderId);
            if (task.isSuccess()) {
                Message uimsg = obtainUiMessage();
                uimsg.what = MSG_RESULT;
                uimsg.obj = task;
                uimsg.sendToTarget();

                try {
                    // A missing "ispayreport" key makes optInt return 0. Bad or null JSON is
                    // caught and logged, which leaves the flag unchanged without touching the
                    // order result already sent.
                    JSONObject jsonObject = new JSONObject(task.getInfoJson());
                    int ispayreport = jsonObject.optInt("ispayreport");
                    SdkManager.setPayReportFlag(ispayreport);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Message uimsg = obtainUiMessage();
                uimsg.what = MSG_ERROR;
                uimsg.obj = task.getMessage();
                // arg1 carries the server's code to onOrderError. A null or non-String message
                // falls back to the default text in handleUiMessage.
                uimsg.arg1 = task.getCode();
                uimsg.sendToTarget();
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_RESULT:
                mView.onOrderCreated((PayOrderRequest) msg.obj);
                break;
            case MSG_SHOW_LOADING:
                mView.showLoading();
                break;
            case MSG_HIDE_LOADING:
                mView.hideLoading();
                break;
            case MSG_ERROR:
                String errMsg = "下单失败";
                if (msg.obj != null && msg.obj instanceof String) {
                    errMsg = (String) msg.obj;
                }
                mView.onOrderError(msg.arg1, errMsg);
                break;
        }
    }

    private PayOrderRequest buildOrderTask() {
        String userId = UserSession.getUserId();
        String username = UserSession.getUserName();
        long appId = SdkManager.getAppId();
        int paytype = PayLauncher.getPayType();
        int payTarget = PayLauncher.getPayTarget();
        int money = PayLauncher.getPayInfo().getMoney();
        String orderId;
        // With a payTarget of 1, the game's own order id from the pay info is sent. Any other
        // target gets a fresh random UUID, a 36-character string such as one made of 32 hex digits
        // and four hyphens.
        if (payTarget == 1) {
            orderId = PayLauncher.getPayInfo().getOrderId();
        } else {
            orderId = UUID.randomUUID().toString();
        }
        String serverId = PayLauncher.getPayInfo().getServerId();
        String serverName = PayLauncher.getPayInfo().getServerName();
        String couponId = PayLauncher.getPayInfo().getCoupon();
        String roleId = PayLauncher.getPayInfo().getRoleId();
        String roleName = PayLauncher.getPayInfo().getRoleName();
        String roleLevel = PayLauncher.getPayInfo().getRoleLevel();
        String ext = PayLauncher.getPayInfo().getExt();
        PayOrderRequest task = new PayOrderRequest().createPayOrder(username, appId, paytype, payTarget, money, orderId, serverId, roleId, roleName, couponId, ext, userId, serverName, roleLevel);
        return task;
    }


    public interface OrderView {

        void showLoading();

        void onOrderCreated(PayOrderRequest orderRequest);

        void hideLoading();

        void onOrderError(int code, String msg);

    }
}
