/*
 * Requests Android runtime permissions from an activity and reports the outcome through a
 * listener, finding the outcome by polling instead of through the activity's result callback.
 * requestPermissions collects the denied permissions; if there are none it calls
 * onPermissionGranted at once, otherwise it asks the system and starts a main-looper handler that
 * rechecks once a second. Three static fields, a busy flag, a poll counter and its limit, are
 * shared by every call, so only one request runs at a time. Each path that ends a wait clears the
 * flag and resets the counter so that the next request can run.
 */
package com.lorvetor.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的申请权限
 */

public class PermissionUtils {

    /**
     * Number of polls made in the current wait; every path that ends a wait sets it back to 0.
     */
    private static int mWattingCounter = 0;
    /**
     * A poll whose incremented count goes above this limit ends the wait and reports a denial.
     */
    private static int mMaxWattingCounter = 5;
    /**
     * Stays true from the start of a request until its wait ends, so that overlapping requests are
     * dropped.
     */
    private static boolean mIsPermissionWatting;


    /**
     * request permission
     * @param context
     * @param permissions permissions
     * @param listener notified once the permissions are granted or the wait times out
     */
    public synchronized static void requestPermissions(Activity context, String[] permissions, OnPermissionListener listener){
        // A call made while a wait is running returns with no callback, so its listener is never
        // notified.
        if(mIsPermissionWatting){
            return;
        }
        mIsPermissionWatting = true;
        List<String> lackPermissions = getDeniedPermissions(context,permissions);
        if(lackPermissions.size() > 0){
            AbsSDKPlugin.debug( "--requestPermissions");
            // Request code 1; the outcome is learned by the handler rechecking the permissions,
            // not from this code.
            ActivityCompat.requestPermissions(context,
                    lackPermissions.toArray(new String[lackPermissions.size()]),
                    1);
            // Polls once per second; with a maximum of 5 checks, the listener hears a denial about
            // six seconds after the request, or once the permission dialog closes if that is later.
            new MyHandler(context,permissions,listener).sendEmptyMessageDelayed(0, 1000);
        }else{
            // The flag and counter are cleared before the listener runs, so the listener can start
            // another request straight away.
            mIsPermissionWatting = false;
            mWattingCounter = 0;
            if(listener != null){
                AbsSDKPlugin.debug("--permissions ard Granted!");
                listener.onPermissionGranted();
            }
        }

    }

    /**
     * 获取没有分配过的权限
     */
    public  static List<String> getDeniedPermissions(Context context,String... permissions){
        // Only PERMISSION_DENIED counts as lacking; an empty permission array gives an empty list,
        // which requestPermissions treats as all granted.
        List<String> lackPermissions = new ArrayList<>();
        for(String permission :permissions) {
            if(ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_DENIED){
                lackPermissions.add(permission);
            }
        }
        return lackPermissions;
    }

    /**
     * Bound to the main looper, so the checks, the window-focus test and the listener calls all
     * run on the main thread.
     */
    private static class MyHandler extends Handler{
        Context context;
        String[] permissions;
        OnPermissionListener listener;
        MyHandler(Context context,String[] permissions,OnPermissionListener listener){
            super(Looper.getMainLooper());
            // Holds the activity, to see whether the permission dialog still has its focus.
            this.context = context;
            this.permissions = permissions;
            this.listener = listener;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Example: with no dialog in focus, ticks count 1 to 5 while the permission is
                    // still denied, and the sixth tick gives 6, which is above 5 and ends the wait
                    // as a denial.
                    if(++mWattingCounter <= mMaxWattingCounter){
                        AbsSDKPlugin.debug("--checking permission...mWattingCounter=" + mWattingCounter);
                        if(PermissionUtils.getDeniedPermissions(context,permissions).size() > 0){
                            mIsPermissionWatting = true;
                            // While the permission dialog keeps the focus from a live activity,
                            // the wait does not run out.
                            Activity activity = (Activity) context;
                            if(!activity.hasWindowFocus() && !activity.isDestroyed()){
                                // Example: a tick that reaches 5 while the dialog is open is set
                                // back to 4, so the next tick again reaches only 5 and stays
                                // within the limit.
                                mWattingCounter = Math.min(mWattingCounter, mMaxWattingCounter - 1);
                            }
                            sendEmptyMessageDelayed(0,1000);
                        }else{
                            AbsSDKPlugin.debug("--check permission success!");
                            mIsPermissionWatting = false;
                            mWattingCounter = 0;
                            if(listener != null){
                                listener.onPermissionGranted();
                            }
                        }
                    }else{
                        AbsSDKPlugin.debug("--check permission timeout...");
                        mIsPermissionWatting = false;
                        mWattingCounter = 0;
                        if(listener != null){
                            listener.onPermissionDenied();
                        }
                    }
                    break;
                default:
                    // Any message code other than 0 ends the wait without telling the listener;
                    // requestPermissions only ever sends 0.
                    mIsPermissionWatting = false;
                    mWattingCounter = 0;
                    break;
            }
        }
    }

    /**
     * Each request that gets past the busy check gets exactly one of these calls: on the caller's
     * thread when nothing is lacking, otherwise on the main thread.
     */
    public interface OnPermissionListener{
        void onPermissionGranted();
        void onPermissionDenied();
    }

}
