/*
 * A transparent, title-less activity that carries out one payment and reports the outcome to
 * whoever started it for a result. PayLauncher stores the pay type and order data in static fields
 * before starting it. onCreate either hands a type-99999 payment to ServerOrderPresenter or asks
 * OrderPresenter to create an order. onOrderCreated then picks a channel presenter from the type
 * the server returned, and every path ends in finishWithResult. The result carries a code (1
 * success, 2 failure or message, 3 cancel, 4 the other endings) plus the message, order id and pay
 * type.
 */
package com.tallerel.sdk.common.pay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallerel.framework.base.BaseActivity;
import com.tallerel.sdk.api2.PayOrderRequest;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.pay.helper.PayLauncher;
import com.tallerel.sdk.common.pay.presenter.AliPayPresenter;
import com.tallerel.sdk.common.pay.presenter.BasePayPresenter;
import com.tallerel.sdk.common.pay.presenter.IpaynowPresenter;
import com.tallerel.sdk.common.pay.presenter.OrderPresenter;
import com.tallerel.sdk.common.pay.presenter.ServerOrderPresenter;
import com.tallerel.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.tallerel.sdk.ui.activity.OnlineControlIdentityActivity;
import com.tallerel.sdk.ui.dialog.MessageDialog;

public class PayOrderActivity extends BaseActivity implements BasePayPresenter.PayView, OrderPresenter.OrderView {

    /**
     * Set in onCreate and cleared in onDestroy; PayLauncher.launch refuses to start a second
     * payment while it is true.
     */
    public static boolean running;

    private ProgressDialog progressDialog;
    private BasePayPresenter channelPresenter;

    private OrderPresenter orderPresenter;
    private ServerOrderPresenter payPresenter;

    private long lastBackPressTime = 0;

    private String serviceQq;
    private String serviceQqKey;

    /**
     * The result is always RESULT_OK, and the real outcome travels in the pay_result extra. A null
     * message becomes "unknown msg" so callers always get a non-null string.
     */
    protected void finishWithResult(int payResult, String payMsg) {
        if (payMsg == null) {
            payMsg = "unknown msg";
        }
        Intent intent = new Intent();
        intent.putExtra("pay_result", payResult);
        intent.putExtra("pay_msg", payMsg);
        intent.putExtra("pay_outorderid", PayLauncher.getOutOrderId());
        intent.putExtra("pay_type", PayLauncher.getPayType());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added to the window, so it comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        running = true;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
        ServiceInfo info = ConfigStore.getInstance().getServiceInfo();
        if (info != null) {
            serviceQq = info.getQq();
            serviceQqKey = info.getQqKey();
        }
        initProgressDialog();
        orderPresenter = new OrderPresenter(this);
        payPresenter = new ServerOrderPresenter(this, this);
        // A pay type of 99999 comes from PayLauncher when the caller passed 34. It skips order
        // creation and goes straight to the server-side payment presenter.
        if (PayLauncher.getPayType() == 99999) {
            payPresenter.pay();
        } else {
            orderPresenter.createOrder();
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A single back press only records its time, and a second one within 1000 ms
                    // cancels the payment. For example, a press at 5000 ms followed by one at 5600
                    // ms gives a gap of 600, so the activity finishes with code 2. The dialog is
                    // not cancelable, so this is the only way to back out.
                    if ((System.currentTimeMillis() - lastBackPressTime) > 1000) {
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finishWithResult(2, "支付已取消（如果已调出支付界面，请不要支付以免出现掉单的情况~）");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing running lets PayLauncher start a new payment. The dialog is dismissed because a
        // dialog still showing when its activity is destroyed leaks its window.
        running = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the chosen channel presenter, which is null until onOrderCreated has
        // picked a channel.
        if (channelPresenter != null) {
            channelPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPaySuccess() {
        finishWithResult(1, "支付成功");
    }

    @Override
    public void showMessage(String s) {
        // Any message shown through the view ends the activity with failure code 2.
        finishWithResult(2, s);
    }

    @Override
    public void onPayCancel() {
        finishWithResult(3, "支付取消");
    }

    @Override
    public void onPluginReady() {
        finishWithResult(4, null);
    }

    @Override
    public void onOrderCreated(PayOrderRequest task) {
        int payType = task.getPayType();

        //设置实际使用的支付方式，可能会跟原来有所差异
        PayLauncher.setPayType(payType);

        if (payType == 2) {
            channelPresenter = new AliPayPresenter(this, this, task);
        } else if (payType == 7 || payType == 3) {
            // 这两种支付方式不创建支付处理
        } else if (payType == 13 || payType == 12) {
            channelPresenter = new IpaynowPresenter(this, this, task);
        } else if (payType == 20 || payType == 16) {
            channelPresenter = new WeiXinPluginPresenter(this, this, task);
        }
        // Types 7 and 3 create no presenter, so like any unlisted type they reach the failure
        // branch here.
        if (channelPresenter != null) {
            channelPresenter.pay();
        } else {
            finishWithResult(2, "支付失败(unknow paytype)");
        }
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult(4, null);
        }
    };

    private View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // serviceQq and serviceQqKey stay null when ConfigStore had no ServiceInfo in
            // onCreate.
            AccountHelper.contactService(serviceQq, serviceQqKey);
            finishWithResult(4, null);
        }
    };

    @Override
    public void onOrderError(int errorNo, String error) {
        // Codes 200018 and 200019 open OnlineControlIdentityActivity, passing type 2 for 200018
        // and 1 for 200019 along with the server text. Code 200017 keeps the activity open behind
        // a dialog whose two buttons both finish with code 4. Any other code fails with code 2.
        if (errorNo == 200018 || errorNo == 200019) {
            Intent intent = new Intent(this, OnlineControlIdentityActivity.class);
            intent.putExtra("key_fcm_type", errorNo == 200018 ? 2 : 1);
            intent.putExtra("key_fcm_tip", error);
            startActivity(intent);
            finishWithResult(4, null);
        } else if (errorNo == 200017) {
            MessageDialog dialog = new MessageDialog(this, error);
            dialog.setNegativeButton("关闭", cancelClickListener);
            dialog.setPositiveButton("联系客服", contactClickListener);
            dialog.show();
        } else {
            finishWithResult(2, error);
        }
    }
}
