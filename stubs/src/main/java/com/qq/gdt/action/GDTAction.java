/*
 * Stand-in for com.qq.gdt.action.GDTAction of the Tencent GDT action SDK, which no registry here
 * serves: sends nothing; logged actions are kept in ACTIONS for tests to read.
 */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    public static final List<String> ACTIONS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String userActionSetId, String appSecretKey) {
    }

    public static void logAction(String type) {
        ACTIONS.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        ACTIONS.add(type + " " + params);
    }
}
