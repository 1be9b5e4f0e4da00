/*
 * Stand-in for com.reyun.sdk.ReYunGame, the ReYun game analytics SDK, which no registry here
 * serves: it accepts the calls and keeps what was reported in EVENTS; no network.
 */
package com.reyun.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call becomes a line in EVENTS, and setPayment keeps only the id and amount. For example,
 * ("T1", …, 6f, …) gives "payment T1 6.0".
 */
public class ReYunGame {
    public enum Gender { M, F, O, UNKNOWN }

    public static final List<String> EVENTS = new ArrayList<>();

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        EVENTS.add("init " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender,
                                                String age, String serverId, String roleName) {
        EVENTS.add("register " + accountId + " " + serverId + " " + roleName);
    }

    public static void setLoginSuccessBusiness(String accountId, int level, String serverId,
                                               String roleName, Gender gender, String age) {
        EVENTS.add("login " + accountId + " " + level + " " + serverId + " " + roleName);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType,
                                  float currencyAmount, float virtualCoinAmount, String iapName,
                                  long iapAmount) {
        EVENTS.add("payment " + transactionId + " " + currencyAmount);
    }

    public static void exitSdk() {
        EVENTS.add("exit");
    }
}
