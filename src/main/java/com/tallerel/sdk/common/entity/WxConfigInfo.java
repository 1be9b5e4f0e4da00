package com.tallerel.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The "wxconfiginfo" block of the server config: the WeChat public account the float panel's
 * QR dialog shows (content as the account name, title as the QR image url).
 */
public class WxConfigInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    /**
     * Either getter returns null when its key is missing from the block, since Gson leaves
     * unmatched fields unset.
     */
    public static WxConfigInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, WxConfigInfo.class);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
