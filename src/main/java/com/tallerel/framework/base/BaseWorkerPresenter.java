package com.tallerel.framework.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 带后台线程的Presenter: 请求在后台线程的handleBackgroundMessage中执行, 结果经UI消息回到主线程。
 * 线程在构造时启动, 在onDestroy时退出。
 */
public class BaseWorkerPresenter<V> extends BasePresenter<V> {

    private HandlerThread mWorkerThread;

    private Handler mWorkerHandler;

    public BaseWorkerPresenter() {
        this(null);
    }

    public BaseWorkerPresenter(V view) {
        super(view);
        mWorkerThread = new HandlerThread("worker:" + getClass().getSimpleName());
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBackgroundMessage(msg);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any pending background messages.
        mWorkerThread.quit();
    }

    /**
     * 在后台线程处理消息
     */
    protected void handleBackgroundMessage(Message msg) {
    }

    protected Message obtainBackgroundMessage() {
        return mWorkerHandler.obtainMessage();
    }

    protected void sendBackgroundMessage(Message msg) {
        mWorkerHandler.sendMessage(msg);
    }

    protected void sendEmptyBackgroundMessage(int what) {
        mWorkerHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
        mWorkerHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void removeBackgroundMessages(int what) {
        mWorkerHandler.removeMessages(what);
    }
}
