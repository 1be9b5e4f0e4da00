/*
 * Queries an order's payment result as soon as the dialog is created and switches between the
 * loading and failed panels as results arrive. onCreate builds the presenter with this dialog as
 * its view and calls queryResult. The presenter then reports back through showLoading,
 * onQuerySuccess, onQueryError or onOrderPending. The pending flag ties these together:
 * queryResult sets it, each of the three result callbacks clears it, and the close button and the
 * keys check it. A paid order shows a toast and finishes the host activity, and when the target is
 * 1 the outcome also goes to CallbackDispatcher.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.OrderQueryRequest;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.PayOrderQueryPresenter;
import com.tallerel.sdk.ui.activity.BindPhoneActivity;
import com.tallerel.sdk.ui.activity.ReBindPhoneActivity;
import com.tallerel.sdk.ui.activity.ServiceDialogActivity;

/**
 * 充值情况辅助查询Dialog
 */
public class RechargeDialog extends BaseDialog implements View.OnClickListener, PayOrderQueryPresenter.PayOrderQueryView {
    private Activity hostActivity;

    private ImageView closeButton;
    private TextView statusText;
    private Button bindPhoneButton;
    private Button serviceButton;
    private View idleView;
    private View loadingView;
    private View failedView;

    private String orderNo;
    private int payTarget;
    private PayOrderQueryPresenter rechargeQuery;

    /**
     * This field is never changed in this class, so every path that checks it finishes the host
     * activity.
     */
    private boolean finishWhenDone = true;
    /**
     * True while a query is in flight; it blocks the close button and the keys so the user
     * cannot leave before a result arrives.
     */
    private boolean pending = true;

    /**
     * 构造方法
     *
     * @param activity 上下文
     * @param orderNo  订单ID
     * @param target   支付来源，为1时回调支付结果
     */
    public RechargeDialog(Activity activity, String orderNo, int target) {
        super(activity);
        this.hostActivity = activity;
        this.orderNo = orderNo;
        this.payTarget = target;
    }

    @Override
    protected View createCustomView() {
        return View.inflate(context, ResourceIds.LayoutRes.xwDialogPayResultQuery, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // window and layoutParams are inherited from BaseDialog and are read here after
        // super.onCreate. The width is fixed at 230dp converted to pixels.
        layoutParams.width = DeviceUtil.dpToPx(230);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Touches outside do not dismiss the dialog, so the close button and the keys are the only
        // ways out, and both are guarded by pending.
        setCanceledOnTouchOutside(false);
        idleView = findViewById(ResourceIds.IdRes.xwLayoutPayResult);
        loadingView = findViewById(ResourceIds.IdRes.xwLayoutQuerying);
        failedView = findViewById(ResourceIds.IdRes.xwLayoutQueryFailed);
        closeButton = findViewById(ResourceIds.IdRes.xwIvClose);
        statusText = findViewById(ResourceIds.IdRes.xwTvTips);
        bindPhoneButton = findViewById(ResourceIds.IdRes.xwBtnBindPhone);
        serviceButton = findViewById(ResourceIds.IdRes.xwBtnContactService);
        closeButton.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);

        rechargeQuery = new PayOrderQueryPresenter(this);
        queryResult();
    }

    /**
     * 查询结果
     */
    private void queryResult() {
        pending = true;
        // Clearing the retry listener that onOrderPending sets stops further taps from starting
        // overlapping queries while this one is running.
        statusText.setOnClickListener(null);
        rechargeQuery.queryOrder(orderNo);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            if (pending) {
                ToastUtil.show("正在查询充值结果，请稍候...");
                return;
            }
            // 关闭对话框
            if (finishWhenDone) {
                // Once a result has arrived, closing finishes the host activity; the dialog itself
                // is not dismissed here.
                hostActivity.finish();
            }
        } else if (v == bindPhoneButton) {
            // A session with no phone opens the bind screen, and a session that already has a
            // phone opens the rebind screen.
            if (TextUtils.isEmpty(UserSession.getPhone())) {
                hostActivity.startActivity(new Intent(hostActivity, BindPhoneActivity.class));
            } else {
                hostActivity.startActivity(new Intent(hostActivity, ReBindPhoneActivity.class));
            }
            if (finishWhenDone) {
                hostActivity.finish();
            }
        } else if (v == serviceButton) {
            hostActivity.startActivity(new Intent(hostActivity, ServiceDialogActivity.class));
            hostActivity.overridePendingTransition(ResourceIds.AnimRes.xwFadeIn, 0);
            if (finishWhenDone) {
                hostActivity.finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is held back during a query; after it, any key dismisses the dialog and
        // finishes the host at once.
        if (pending) {
            ToastUtil.show("正在查询充值结果，请稍候...");
            return true;
        }
        this.dismiss();
        hostActivity.finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoading() {
        updateState(1);
    }

    @Override
    public void onQuerySuccess(OrderQueryRequest request) {
        // State 1 means paid. Any other state shows the failed panel with the server's message.
        int orderState = request.getState();
        request.getMoney();
        request.getTimeString();
        String message = request.getMessage();
        pending = false;
        if (orderState == 1) {
            // 充值成功
            updateState(2);

            if (payTarget == 1) {
                CallbackDispatcher.notifyPaySuccess(orderNo);
            }

            int classId = request.getClassId();
            String tips = request.getTips();
            // The broadcast is sent only when both values are present. For example, classId 3 with
            // non-empty tips sends an intent that carries both extras, while classId 0 sends
            // nothing.
            if (classId > 0 && !TextUtils.isEmpty(tips)) {
                Intent intent = new Intent("com.tallerel.sdk.SHOW_RED_PAPER_TIPS_DIALOG");
                intent.putExtra("tips", tips);
                intent.putExtra("classId", classId);
                BroadcastUtil.sendBroadcast(intent);
            }
        } else {
            updateState(3);
            statusText.setText(message);
            if (payTarget == 1) {
                CallbackDispatcher.notifyPayFailed(message);
            }
        }
    }

    @Override
    public void onQueryError(String message) {
        // A query error shows the failed panel with its message. Unlike an unpaid order state, it
        // sends no pay callback, even when the target is 1.
        pending = false;
        updateState(3);
        statusText.setText(message);
    }

    @Override
    public void onOrderPending() {
        pending = false;
        updateState(3);
        // The status shows the network-error string and becomes tappable. A tap calls queryResult
        // again, which sets pending back to true.
        statusText.setText(ResourceIds.StringRes.xwNetworkError);
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryResult();
            }
        });
    }

    /**
     * 切换不同的显示界面
     */
    private void updateState(int flag) {
        // Flag 1 shows only the loading panel. Flag 2 shows a success toast and finishes the host,
        // leaving the panels as they are. Flag 3 shows only the failed panel, and any other value
        // does nothing.
        if (flag == 1) {
            idleView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            failedView.setVisibility(View.GONE);
        } else if (flag == 2) {
            ToastUtil.show("充值成功");

            if (finishWhenDone) {
                hostActivity.finish();
            }
        } else if (flag == 3) {
            idleView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
        }
    }
}
