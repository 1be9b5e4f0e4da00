package com.tallerel.framework.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity last resumed in the app, as registered by FwManager.init.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {

    private static final ActivityHolder sInstance = new ActivityHolder();

    private WeakReference<Activity> mCurrent;

    public static ActivityHolder getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrent != null ? mCurrent.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrent = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrent = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getCurrentActivity() == activity) {
            mCurrent = null;
        }
    }
}
