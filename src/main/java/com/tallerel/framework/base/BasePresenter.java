package com.tallerel.framework.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Presenter基类: 持有View, 在主线程处理UI消息, 并接收setupActions中登记的广播。
 * 广播在构造时注册, 在onDestroy时注销。
 */
public class BasePresenter<V> {

    protected V mView;

    private Handler mUiHandler;

    private BaseBroadcastReceiver mReceiver;

    public BasePresenter(V view) {
        mView = view;
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };

        // Actions are collected during construction, so subclass fields are not yet set here.
        ArrayList<String> actions = new ArrayList<String>();
        setupActions(actions);
        if (actions.size() > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            mReceiver = new BaseBroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    handleBroadcast(context, intent);
                }
            };
            BroadcastUtil.registerReceiver(mReceiver, filter);
        }
    }

    public void onCreate() {
    }

    public void onDestroy() {
        if (mReceiver != null) {
            BroadcastUtil.unregisterMultiReceiver(mReceiver);
            mReceiver = null;
        }
        mUiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 登记要接收的广播action
     */
    protected void setupActions(ArrayList<String> actions) {
    }

    protected void handleBroadcast(Context context, Intent intent) {
    }

    /**
     * 在主线程处理UI消息
     */
    protected void handleUiMessage(Message msg) {
    }

    protected Message obtainUiMessage() {
        return mUiHandler.obtainMessage();
    }

    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void removeUiMessages(int what) {
        mUiHandler.removeMessages(what);
    }

    protected void runOnUiThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    protected void showToast(String message) {
        ToastUtil.show(message);
    }
}
