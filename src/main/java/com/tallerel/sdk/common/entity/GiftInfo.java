/*
 * A read-only gift model filled by Gson, either through fromJson or as part of a larger parsed
 * reply. Server keys such as gid and icon map onto renamed fields.
 */
package com.tallerel.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A gift (礼包) of the cmd 603 list or the cmd 602 detail. status: 1 claimable, 2 claimed (code
 * set), 3 none left.
 */
public class GiftInfo {
    @SerializedName("gid")
    private String id;
    @SerializedName("icon")
    private String iconUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("content")
    private String content;
    @SerializedName("status")
    private int status;
    @SerializedName("remain")
    private int remain;
    @SerializedName("total")
    private int total;
    @SerializedName("code")
    private String code;

    /**
     * Builds a new Gson on each call. It returns null for a null or empty string and throws
     * JsonSyntaxException on malformed JSON.
     */
    public static GiftInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, GiftInfo.class);
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    /**
     * remain and total are counts as sent; no check here ties remain to total.
     */
    public int getRemain() {
        return remain;
    }

    public int getTotal() {
        return total;
    }

    public String getCode() {
        return code;
    }
}
