/*
 * Asks the channel SDK to log out and, once its logout callback arrives, notifies the given
 * listener; the callback's bundle is not read.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;
import android.os.Bundle;

import com.ixlerex.tzchannellibrary.channelsdk.listener.ILogOutListener;
import com.lorvetor.sdk.api.OnLogoutListener;
import com.lorvetor.sdk.api.XwSDK;

public class SDKLogOut {




    public static void sdkLogout(Activity activity, final ILogOutListener lis){




        XwSDK.logout(activity, new OnLogoutListener() {
            @Override
            public void onLogout(Bundle bundle) {
                lis.LogOutListener();
            }
        });


    }


}
