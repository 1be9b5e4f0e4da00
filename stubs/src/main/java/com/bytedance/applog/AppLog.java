/*
 * Stand-in for com.bytedance.applog.AppLog of the Bytedance (Toutiao) AppLog SDK, which no
 * registry here serves: sends nothing; what is reported (here and through GameReportHelper) is
 * kept in EVENTS for tests to read.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig config) {
        EVENTS.add("init " + config.appId + " " + config.channel);
    }

    /** No OAID is read here, so the observer is never called. */
    public static void setOaidObserver(IOaidObserver observer) {
    }

    public static void setUserUniqueID(String id) {
        EVENTS.add("user_unique_id " + id);
    }
}
