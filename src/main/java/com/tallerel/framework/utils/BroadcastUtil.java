package com.tallerel.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.tallerel.framework.FwManager;

/**
 * 通过FwManager的Context发送和接收广播
 */
public class BroadcastUtil {

    private BroadcastUtil() {}

    public static void sendBroadcast(Intent intent) {
        FwManager.getContext().sendBroadcast(intent);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        FwManager.getContext().registerReceiver(receiver, filter);
    }

    /**
     * 注销接收者; 可重复调用, 未注册的接收者被忽略
     */
    public static void unregisterMultiReceiver(BroadcastReceiver receiver) {
        try {
            FwManager.getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
