/*
 * A Gson model of one announcement: the annotated server keys map onto read-only fields. The
 * fields can be filled only by deserialization, because there are no setters and no constructor
 * arguments. isTop and isNew stay ints as sent.
 */
package com.tallerel.sdk.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One announcement of the cmd 808 list; publishTime is in seconds.
 */
public class AnnouncementInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("publishtime")
    private long publishTime;
    @SerializedName("istop")
    private int isTop;
    @SerializedName("isnew")
    private int isNew;
    @SerializedName("jumpinfo")
    private JumpInfo jumpInfo;

    public String getTitle() {
        return title;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsNew() {
        return isNew;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }
}
