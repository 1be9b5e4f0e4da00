/*
 * Starts channel login and translates its two outcomes for the game: success becomes the user id
 * and token from the callback bundle, and failure becomes the channel's message with code 1004.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;
import android.os.Bundle;

import com.ixlerex.tzchannellibrary.channelsdk.listener.ILoginListener;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.XwSDK;

public class SDKLogin {


    public static void sdkLogin(Activity activity, final ILoginListener lis){



        XwSDK.login(activity, new OnLoginListener() {
            @Override
            public void onLoginSuccess(Bundle bundle) {
                // Either value is null if the bundle lacks the key; the user info argument is
                // always passed as an empty string.
                String userId = bundle.getString("key_user_id");
                String token = bundle.getString("key_token");

                lis.LoginSuccess(userId,token,"");
            }

            @Override
            public void onLoginFailed(String s) {
                lis.LoginFail(s,1004);

            }
        });
    }








}
