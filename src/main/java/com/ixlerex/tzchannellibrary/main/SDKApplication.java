/*
 * Application subclass whose creation hands the application to the channel SDK after the
 * platform's own setup.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Application;

import com.lorvetor.sdk.api.XwSDK;

public class SDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        XwSDK.onApplicationCreate(this);

    }
}
