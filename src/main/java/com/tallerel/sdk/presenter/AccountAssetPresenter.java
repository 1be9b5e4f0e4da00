/*
 * Fetches the account's asset figures on a worker thread and hands them to the view. loadAssets
 * shows loading, joins username, token and amount into one semicolon-separated string, and sends
 * it as background message 16. handleBackgroundMessage splits that string, runs the blocking
 * AccountAssetRequest, and posts either the four asset values or an error callback to the UI
 * thread.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.AccountAssetRequest;
import com.tallerel.sdk.common.device.AccountHelper;

/**
 * Requests account asset data for the pay screen and reports the result to the view.
 */
public class AccountAssetPresenter extends BaseWorkerPresenter<AccountAssetPresenter.AccountAssetView> {

    public AccountAssetPresenter(AccountAssetView view) {
        super(view);
    }

    public void loadAssets(String username, String token, int money) {
        mView.showLoading();
        Message msg = obtainBackgroundMessage();
        msg.what = 16;
        // The three values travel as one string so a single message object carries them. The
        // handler reads them back by position 0, 1 and 2: "bob;tk;600" yields username "bob",
        // token "tk" and money "600". The amount is then passed on as a string.
        msg.obj = username + ";" + token + ";" + money;
        msg.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {

            case 16: {
                if (msg != null && msg.obj instanceof String) {
                    String[] params = ((String) msg.obj).split(";");
                    final String username = params[0];
                    final String token = params[1];
                    final String money = params[2];
                    // The request runs synchronously on the worker thread. The final task is what
                    // the UI runnables below read results from.
                    final AccountAssetRequest task = new AccountAssetRequest().queryAssets(username, token, money);
                    if (task.isSuccess()) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The success callback is skipped when the view is null or
                                // AccountHelper.isActive reports it inactive, since the request
                                // may finish after the screen has gone.
                                if (mView != null && AccountHelper.isActive(mView)) {
                                    mView.onAssetsLoaded(task.getIsFirstPay(), task.getTotalCoupons(), task.getNeedMoney(), task.getCoinNum());
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mView.onAssetsError();
                            }
                        });
                    }
                }
            }
            break;

        }
    }

    /**
     * showLoading is called on the caller's thread before the request starts. The other two
     * callbacks arrive on the UI thread afterwards.
     */
    public interface AccountAssetView {
        void showLoading();

        void onAssetsLoaded(int isFirstPay, int totalCoupons, int needMoney, float coinNum);

        void onAssetsError();
    }

}
