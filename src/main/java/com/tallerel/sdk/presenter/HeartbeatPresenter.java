/*
 * Heartbeat: requestHeartbeat queues MSG_HEARTBEAT for the background handler, which refreshes
 * config through ConfigRequest.fetchConfig() and then posts UI_HEARTBEAT, so onHeartbeatResult
 * runs after the fetch on the UI side.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.ConfigRequest;

/**
 * 心跳信息 Presenter
 *
 */
public class HeartbeatPresenter extends BaseWorkerPresenter<HeartbeatPresenter.HeartbeatView> {

    private static final int MSG_HEARTBEAT = 17;
    private static final int UI_HEARTBEAT = 1;

    public HeartbeatPresenter(HeartbeatView heartbeatView) {
        super(heartbeatView);
    }

    public void requestHeartbeat() {
        sendEmptyBackgroundMessage(MSG_HEARTBEAT);
    }

    @Override
    public void handleUiMessage(Message msg) {
        if (msg.what == UI_HEARTBEAT) {
            mView.onHeartbeatResult();
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        if (msg.what == MSG_HEARTBEAT) {
            // The request's result is not examined; the view callback follows whether or not the
            // fetch succeeded.
            new ConfigRequest().fetchConfig();
            sendEmptyUiMessage(UI_HEARTBEAT);
        }
    }

    /**
     * 心跳信息 View
     *
     */
    public interface HeartbeatView {

        void onHeartbeatResult();
    }
}
