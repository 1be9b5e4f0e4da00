/*
 * Pays for an order with coins in a single server request instead of through a payment channel. It
 * passes a null order to the base class and builds its own CoinOrderRequest in the background
 * handler, using the session token and PayLauncher's pay info. On success it writes the coin value
 * from the response into the session user and calls onPaySuccess. On failure it shows the server
 * message.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.os.Message;

import com.tallerel.sdk.api2.CoinOrderRequest;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.pay.helper.PayLauncher;
import com.tallerel.sdk.common.user.UserSession;

public class ServerOrderPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    private final int MSG_PAY = 16;
    private final int MSG_SHOW_LOADING = 32;
    private final int MSG_HIDE_LOADING = 34;
    private final int MSG_SUCCESS = 35;
    private final int MSG_ERROR = 36;


    public ServerOrderPresenter(PayView view, Activity activity) {
        // The inherited task field stays null for this presenter, so nothing here may read it.
        super(view, activity, null);

    }

    @Override
    public void pay() {
        sendEmptyBackgroundMessageDelayed(MSG_PAY, 300);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == MSG_PAY) {
            sendEmptyUiMessage(MSG_SHOW_LOADING);
            String userId = UserSession.getUserId();
            String username = UserSession.getUserName();
            String token = UserSession.getToken();
            long appId = SdkManager.getAppId();
            // payTarget is fixed at 1, so the game's own order id is always sent. No UUID is
            // generated, unlike OrderPresenter with other targets.
            int payTarget = 1;
            // The int cast truncates toward zero, so a fractional value such as 12.9 would be sent
            // as 12.
            int coin = (int) PayLauncher.getPayInfo().getCoinOfMoney();
            String orderId = PayLauncher.getPayInfo().getOrderId();
            String serverId = PayLauncher.getPayInfo().getServerId();
            String serverName = PayLauncher.getPayInfo().getServerName();
            String roleId = PayLauncher.getPayInfo().getRoleId();
            String roleName = PayLauncher.getPayInfo().getRoleName();
            String couponId = PayLauncher.getPayInfo().getCoupon();
            String roleLevel = PayLauncher.getPayInfo().getRoleLevel();
            String ext = PayLauncher.getPayInfo().getExt();
            CoinOrderRequest task = new CoinOrderRequest().createCoinOrder(username, token, appId, payTarget, coin, orderId, serverId, roleId, roleName, couponId, ext, userId, serverName, roleLevel);
            sendEmptyUiMessage(MSG_HIDE_LOADING);
            String coinOrderId = task.getOrderId();
            // As in OrderPresenter, the out order id is stored even when the request fails.
            PayLauncher.setOutOrderId(coinOrderId);
            if (task.isSuccess()) {
                // The session's coin value is updated on the background side before the success
                // message reaches the view.
                UserSession.getUser().setCoin((float) task.getCoin());
                Message uimsg = obtainUiMessage();
                uimsg.what = MSG_SUCCESS;
                uimsg.sendToTarget();
            } else {
                Message uimsg = obtainUiMessage();
                uimsg.what = MSG_ERROR;
                uimsg.obj = task.getMessage();
                uimsg.sendToTarget();
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                mView.showLoading();
                break;
            case MSG_HIDE_LOADING:
                mView.hideLoading();
                break;
            case MSG_SUCCESS:
                mView.onPaySuccess();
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
