package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.PayOrderRequest;

/**
 * Base class for payment channels. It holds the activity and the order that a channel pays with.
 * task can be null, because ServerOrderPresenter passes null.
 */
public abstract class BasePayPresenter<V> extends BaseWorkerPresenter<V> {

    protected Activity activity;
    protected PayOrderRequest task;

    public BasePayPresenter(V view, Activity activity, PayOrderRequest task) {
        super(view);
        this.activity = activity;
        this.task = task;
    }

    /**
     * Starts the payment. The outcome goes to the view through the PayView callbacks, not through
     * a return value.
     */
    public abstract void pay();

    /**
     * Gets the results PayOrderActivity forwards from screens the channel started; no channel here
     * starts one for a result, so this does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    public interface PayView {

        void showLoading();

        void showMessage(String msg);

        void hideLoading();

        void onPaySuccess();

        void onPayCancel();

        /**
         * Called after a downloaded plugin has been handed to the installer.
         */
        void onPluginReady();

    }
}
