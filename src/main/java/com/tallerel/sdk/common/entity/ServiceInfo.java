/*
 * Read-only contact settings mapped by Gson from the annotated keys. Every field is a String, so
 * numeric values in the JSON still arrive as text.
 */
package com.tallerel.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Customer service config from the "serviceinfo" block.
 */
public class ServiceInfo {
    @SerializedName("qq")
    private String qq;
    @SerializedName("qqkey")
    private String qqKey;
    @SerializedName("qqtips")
    private String qqTips;
    @SerializedName("phone")
    private String phone;
    @SerializedName("phonetips")
    private String phoneTips;
    @SerializedName("qqgroup")
    private String qqGroup;
    @SerializedName("qqgroupkey")
    private String qqGroupKey;
    @SerializedName("qqgrouptips")
    private String qqGroupTips;

    /**
     * Builds a new Gson on each call; null or empty input gives null, so callers must check before
     * using the getters. Fields missing from the JSON stay null, including each key and tips pair.
     */
    public static ServiceInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, ServiceInfo.class);
    }

    public String getQq() {
        return qq;
    }

    public String getQqKey() {
        return qqKey;
    }

    public String getQqTips() {
        return qqTips;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneTips() {
        return phoneTips;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public String getQqGroupKey() {
        return qqGroupKey;
    }

    public String getQqGroupTips() {
        return qqGroupTips;
    }
}
