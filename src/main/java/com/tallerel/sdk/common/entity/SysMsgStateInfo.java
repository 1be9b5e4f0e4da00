/*
 * A Gson model of the newest system notice and its unread flag, built by fromJson. msgId is a
 * long, so ids beyond int range fit, and time stays the server's string.
 */
package com.tallerel.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Latest system notice and whether it is unread (unreadstate 1), from the cmd 502 reply.
 */
public class SysMsgStateInfo {
    @SerializedName("msgid")
    private long msgId;
    @SerializedName("msg")
    private String msg;
    @SerializedName("time")
    private String time;
    @SerializedName("unreadstate")
    private int unreadState;

    /**
     * Null or empty input gives null.
     */
    public static SysMsgStateInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, SysMsgStateInfo.class);
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public int getUnreadState() {
        return unreadState;
    }
}
