/*
 * Submits a real name and ID card number for verification. submitAuth stores the four inputs in
 * fields and sends background message 16. The worker shows loading on the UI thread and runs the
 * blocking RealNameCheckRequest. On success it returns the submitted name and ID together with the
 * server's force-offline flag and tip; otherwise it reports the error message.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.RealNameCheckRequest;

public class RealNameAuthPresenter extends BaseWorkerPresenter<RealNameAuthPresenter.RealNameAuthView> {

    /**
     * Written by submitAuth and read on the worker thread. A later call replaces them before an
     * earlier queued message is handled.
     */
    private String username;
    private String token;
    private String realName;
    private String idCard;

    public RealNameAuthPresenter(RealNameAuthView view) {
        super(view);
    }

    public void submitAuth(String username, String token, String name, String idcard) {
        this.username = username;
        this.token = token;
        this.realName = name;
        this.idCard = idcard;
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch (msg.what) {

            case 16: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showLoading();
                    }
                });
                // Blocks the worker thread. The final task is read by the UI runnables.
                final RealNameCheckRequest task = new RealNameCheckRequest().verifyRealName(username, token, realName, idCard);
                if (task.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // realName and idCard are the values the user submitted, echoed back;
                            // they are not read from the server response.
                            mView.onAuthSuccess(realName, idCard, task.getForceOffline(), task.getOfflineTips());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onAuthError(task.getMessage());
                        }
                    });
                }
            }
            break;

        }
    }

    public interface RealNameAuthView {
        void showLoading();

        void onAuthSuccess(String realName, String idCard, int forceOffline, String offlineTips);

        void onAuthError(String error);
    }

}
