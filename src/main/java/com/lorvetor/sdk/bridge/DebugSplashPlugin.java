/*
 * Shows a plain text view, then finishes the splash one second later through a main-looper
 * handler.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 调试模式下的闪屏：显示一行文字，一秒后结束。
 */
public class DebugSplashPlugin extends AbsSplashPlugin {

    public DebugSplashPlugin(Context context) {
        super(context);
    }

    @Override
    public void showSplash(final Activity activity) {
        TextView text = new TextView(activity);
        text.setText("debug");
        activity.setContentView(text);
        // Posted to the main looper, so finishSplash runs on the UI thread after 1000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSplash(activity);
            }
        }, 1000);
    }
}
