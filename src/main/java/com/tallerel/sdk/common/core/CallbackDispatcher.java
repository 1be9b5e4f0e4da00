/*
 * Delivers the SDK's login and payment results to the app on the main thread, whatever thread
 * reports them. Every method funnels through one Handler bound to the main looper. Each notify
 * method posts a Runnable that fetches the current listener from SdkManager only when it runs, so
 * the listener registered at that moment is the one called. Exceptions thrown by a listener are
 * caught and printed rather than escaping the main thread's message loop.
 */
package com.tallerel.sdk.common.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;

/**
 * 回调分发器
 * <p/>
 * 用于统一处理回调到主线程的逻辑
 */
public final class CallbackDispatcher {

    /**
     * Built when the class loads; because it uses Looper.getMainLooper(), every Runnable posted
     * here runs on the UI thread even when the caller is a background thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 在主线程延迟执行
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 派发登录成功回调
     */
    public static void notifyLoginSuccess(final String userId, final String token, final int isAppReg) {
        // The listener is looked up inside run rather than when posting, so a listener set or
        // cleared in between is honoured; a null listener means the result is dropped.
        post(new Runnable() {
            @Override
            public void run() {
                //发送选择小号成功的广播
                Intent intent = new Intent("com.tallerel.sdk.CHOOSE_SUBACCOUNT_SUCCESS");
                // The broadcast goes out before the listener check, so it is sent even when no
                // login listener is registered.
                BroadcastUtil.sendBroadcast(intent);

                OnLoginListener listener = SdkManager.getLoginListener();
                if (listener != null) {
                    // Catching Exception keeps a failing app callback from propagating out of the
                    // Handler and crashing the main thread; Errors are not caught.
                    try {
                        listener.onLoginSuccess(userId, token, isAppReg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 派发登录失败回调
     */
    public static void notifyLoginFailed(final String errorMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                OnLoginListener listener = SdkManager.getLoginListener();
                if (listener != null) {
                    try {
                        listener.onLoginFailed(errorMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 派发支付成功回调
     */
    public static void notifyPaySuccess(final String orderId) {
        post(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the login callbacks: the pay listener is read when the task
                // runs, and a null listener skips the callback.
                OnPayListener listener = SdkManager.getPayListener();
                if (listener != null) {
                    try {
                        listener.onPaySuccess(orderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 派发支付失败回调
     */
    public static void notifyPayFailed(final String errorMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = SdkManager.getPayListener();
                if (listener != null) {
                    try {
                        listener.onPayFailed(errorMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 派发支付取消回调
     */
    public static void notifyPayCancel() {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = SdkManager.getPayListener();
                if (listener != null) {
                    try {
                        // Cancel carries no data, so only the fact of cancellation reaches the
                        // app.
                        listener.onPayCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
