/*
 * Queues runnables on the main looper. execute returns at once, even when called from the main
 * thread.
 */
package com.lorvetor.sdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程中执行插件调用。
 */
public class SdkExecutor {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        sHandler.post(runnable);
    }
}
