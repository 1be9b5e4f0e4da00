/*
 * Starts the channel SDK's exit flow and relays its exit callback to the given listener.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.ixlerex.tzchannellibrary.channelsdk.listener.IExitListener;
import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.XwSDK;

public class SDKExit {

    public static void sdkExit(Activity activity, final IExitListener listener) {
        // Role info comes from the last reportUserData call and is null before any role has been
        // reported.
        XwSDK.exitSdk(activity, IXLEREX.getInstance().getInfo(), new OnExitListener() {
            @Override
            public void onSdkExit() {
                listener.exitListener();
            }
        });
    }
}
