/*
 * Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA device-identifier SDK, which no
 * registry here serves: answers the listener that ids are not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
    }
}
