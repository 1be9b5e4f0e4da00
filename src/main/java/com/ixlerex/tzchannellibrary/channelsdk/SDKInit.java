/*
 * Declares a static init entry point that takes the application and an app key.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Application;

public class SDKInit {

    public static void sdkInit(Application application, String appKey){

    }



}
