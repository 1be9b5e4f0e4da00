/*
 * Checks a payment order's status after a fixed delay and reports one of three outcomes.
 * queryOrder sends the order id as background message 16. The worker shows loading, sleeps, then
 * queries OrderQueryRequest with the session's current user name and token. On success it stores
 * any returned UserInfo in UserSession and broadcasts USER_INFO_CHANGED before calling
 * onQuerySuccess. A failure with no data becomes onOrderPending; any other failure becomes
 * onQueryError with the server message.
 */
package com.tallerel.sdk.presenter;

import android.content.Intent;
import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.sdk.api2.OrderQueryRequest;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;

public class PayOrderQueryPresenter extends BaseWorkerPresenter<PayOrderQueryPresenter.PayOrderQueryView> {

	public PayOrderQueryPresenter(PayOrderQueryView view) {
		super(view);
	}
	
	public void queryOrder(String orderid) {
		Message msg = obtainBackgroundMessage();
		msg.what = 16;
		// A null order id becomes an empty string, so the instanceof String check in the handler
		// still accepts the message.
		msg.obj = null == orderid ? "" : orderid;
		msg.sendToTarget();
	}
	
	@Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
		switch (msg.what) {
		
		case 16: {
			if (msg != null && msg.obj instanceof String) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mView.showLoading();
					}
				});
				
				// An interrupt only prints the stack trace; the query below still runs.
				try {
					// Wait 3 seconds before querying the order
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				final String orderid = (String) msg.obj;
				final String username = UserSession.getUserName();
				final String token = UserSession.getToken();
				final OrderQueryRequest task = new OrderQueryRequest().queryOrder(orderid, username, token);
				if (task.isSuccess()) {
					UserInfo userInfo = task.getUserInfo();
					if (null != userInfo) {
						// The session is updated before the broadcast, so receivers of
						// USER_INFO_CHANGED read the new user.
						UserSession.setUser(userInfo);
						Intent intent = new Intent("com.tallerel.sdk.USER_INFO_CHANGED");
						BroadcastUtil.sendBroadcast(intent);
					}
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mView.onQuerySuccess(task);
						}
					});
				} else {
					// A failed query whose result has no data goes to onOrderPending rather than
					// onQueryError, letting the view treat the order as not yet settled.
					if (task.hasNoData()) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mView.onOrderPending();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mView.onQueryError(task.getMessage());
							}
						});
					}
					
				}
			}
		}
		break;

		default:
			break;
		}
	}
	
	public interface PayOrderQueryView {
		void showLoading();
		
		void onQuerySuccess(OrderQueryRequest orderQuery);

		void onQueryError(String error);
		
		void onOrderPending();
	}
	
}
