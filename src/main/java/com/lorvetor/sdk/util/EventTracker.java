package com.lorvetor.sdk.util;

import android.content.Context;

import com.lorvetor.sdk.bridge.SDKConfig;
import com.lorvetor.sdk.core.SdkRuntime;
import com.reyun.sdk.ReYunGame;

/**
 * 统计（热云）。
 */
public class EventTracker {
    public static boolean initialized;
    public static boolean initializing;

    public static void init(Context context) {
        initializing = true;
        SDKConfig config = SdkRuntime.getSdkConfig();
        if (config != null) {
            ReYunGame.initWithKeyAndChannelId(context, config.getAppKey(), config.getChannelId());
            initialized = true;
        }
        initializing = false;
    }

    public static void trackRegister(String accountId, String accountType, ReYunGame.Gender gender,
                                     String age, String serverId, String roleName) {
        if (initialized) {
            ReYunGame.setRegisterWithAccountID(accountId, accountType, gender, age, serverId, roleName);
        }
    }

    public static void trackLogin(String accountId, int level, String serverId, String roleName,
                                  ReYunGame.Gender gender, String age) {
        if (initialized) {
            ReYunGame.setLoginSuccessBusiness(accountId, level, serverId, roleName, gender, age);
        }
    }

    public static void trackPayment(String transactionId, String paymentType, String currencyType,
                                    float currencyAmount, float virtualCoinAmount, String iapName,
                                    int iapAmount) {
        if (initialized) {
            ReYunGame.setPayment(transactionId, paymentType, currencyType, currencyAmount,
                    virtualCoinAmount, iapName, iapAmount);
        }
    }

    public static void trackExit() {
        if (initialized) {
            ReYunGame.exitSdk();
        }
    }
}
