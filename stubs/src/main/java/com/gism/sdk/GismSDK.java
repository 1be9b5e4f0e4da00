/*
 * Stand-in for com.gism.sdk.GismSDK of the UC Gism SDK, which no registry here serves: sends
 * nothing; what is reported is kept in EVENTS for tests to read, and no OAID is found.
 */
package com.gism.sdk;

import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.CustomGismEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(GismConfig config) {
        EVENTS.add("init " + config.appId);
    }

    public static void onLaunchApp() {
        EVENTS.add("launch");
    }

    public static void onExitApp() {
        EVENTS.add("exit");
    }

    public static void onEvent(CustomGismEvent event) {
        EVENTS.add(event.toString());
    }

    public static void getOaid(onOaidGetCallback callback) {
        callback.onOaidGet("");
    }
}
