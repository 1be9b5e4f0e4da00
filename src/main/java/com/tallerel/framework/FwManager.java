package com.tallerel.framework;

import android.app.Application;
import android.content.Context;

import com.tallerel.framework.helper.ActivityHolder;

/**
 * 框架入口: 保存应用Context, 并开始记录当前Activity
 */
public class FwManager {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        if (sContext instanceof Application) {
            ((Application) sContext).registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
