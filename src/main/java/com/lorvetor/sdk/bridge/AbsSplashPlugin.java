/*
 * Base for splash screens: a subclass draws in showSplash and then calls finishSplash.
 * finishSplash notifies the activity if it implements XwSplashPlugin, and finishes the activity
 * either way.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.lorvetor.sdk.api.XwSplashPlugin;

/**
 * 闪屏插件。显示完成后调用finishSplash。
 */
public abstract class AbsSplashPlugin {
    private final Context mContext;

    public AbsSplashPlugin(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void showSplash(Activity activity);

    protected void finishSplash(Activity activity) {
        if (activity instanceof XwSplashPlugin) {
            ((XwSplashPlugin) activity).onXwSplashFinish(activity);
        }
        activity.finish();
    }
}
