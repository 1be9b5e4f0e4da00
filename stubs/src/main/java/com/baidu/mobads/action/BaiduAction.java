/*
 * Stand-in for com.baidu.mobads.action.BaiduAction of the Baidu OCPC action SDK, which no registry
 * here serves: sends nothing; logged actions are kept in ACTIONS for tests to read, settings are
 * taken and not used.
 */
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduAction {

    public static final List<String> ACTIONS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, long appId, String appKey) {
    }

    public static void setPrintLog(boolean printLog) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void setOaid(String oaid) {
    }

    public static void logAction(String type) {
        ACTIONS.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        ACTIONS.add(type + " " + params);
    }
}
