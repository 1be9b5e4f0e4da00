/*
 * A read-only message model with no setters, filled only by Gson from the annotated keys. jumpInfo
 * is a nested object parsed as JumpInfo, and time stays the server's string, unconverted.
 */
package com.tallerel.sdk.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One personal or service message of a cmd 501 page, mapped by Gson through PagedResult.
 */
public class MessageInfo {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private String time;
    @SerializedName("jumpinfo")
    private JumpInfo jumpInfo;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }
}
