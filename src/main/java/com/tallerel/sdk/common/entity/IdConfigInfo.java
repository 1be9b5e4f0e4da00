/*
 * A Gson model of the identity settings block: each lower-case server key maps onto a camel-case
 * int or String field, and fromJson is the entry point. Int fields absent from the JSON stay 0 and
 * String fields stay null, so a caller reading a missing setting sees 0 or null.
 */
package com.tallerel.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Real-name, phone-binding and login settings from the "idconf" block.
 */
public class IdConfigInfo {
    @SerializedName("loginmode")
    private int loginMode;
    @SerializedName("regbeforeauth")
    private int regBeforeAuth;
    @SerializedName("state")
    private int state;
    @SerializedName("title")
    private String title;
    @SerializedName("authtype")
    private int authType;
    /**
     * tipsHtml and tips come from separate keys; nothing here converts one into the other.
     */
    @SerializedName("tipshtml")
    private String tipsHtml;
    @SerializedName("tips")
    private String tips;
    @SerializedName("identitytips")
    private String identityTips;
    @SerializedName("realnameauthloginafter")
    private int realNameAuthLoginAfter;
    @SerializedName("realnamelevel")
    private int realNameLevel;
    @SerializedName("agetipstate")
    private int ageTipState;
    @SerializedName("agetip")
    private String ageTip;
    @SerializedName("fcmswitch")
    private int fcmSwitch;
    /**
     * Read as an int, so a JSON value with a fraction or beyond int range makes Gson throw during
     * fromJson.
     */
    @SerializedName("fcminterval")
    private int fcmInterval;
    @SerializedName("bindphonelevel")
    private int bindPhoneLevel;
    @SerializedName("bindphonehint")
    private String bindPhoneHint;
    @SerializedName("bindphonetip")
    private int bindPhoneTip;
    /**
     * bindPhoneTip is an int and bindPhoneTipContent a String under separate keys; this class does
     * not link them.
     */
    @SerializedName("bindphonetipcontent")
    private String bindPhoneTipContent;
    @SerializedName("entergameenable")
    private int enterGameEnable;

    /**
     * Builds a new Gson on each call. A null or empty string gives null rather than an empty
     * config, so callers must check the result before using the getters.
     */
    public static IdConfigInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, IdConfigInfo.class);
    }

    public int getLoginMode() {
        return loginMode;
    }



    public int getRegBeforeAuth() {
        return regBeforeAuth;
    }


    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getAuthType() {
        return authType;
    }

    public String getTipsHtml() {
        return tipsHtml;
    }

    public String getTips() {
        return tips;
    }

    public String getIdentityTips() {
        return identityTips;
    }

    public int getRealNameAuthLoginAfter() {
        return realNameAuthLoginAfter;
    }

    public int getRealNameLevel() {
        return realNameLevel;
    }

    public int getAgeTipState() {
        return ageTipState;
    }

    public String getAgeTip() {
        return ageTip;
    }

    public int getFcmSwitch() {
        return fcmSwitch;
    }

    public int getFcmInterval() {
        return fcmInterval;
    }

    public int getBindPhoneLevel() {
        return bindPhoneLevel;
    }

    public String getBindPhoneHint() {
        return bindPhoneHint;
    }

    public int getBindPhoneTip() {
        return bindPhoneTip;
    }


    public String getBindPhoneTipContent() {
        return bindPhoneTipContent;
    }

    public int getEnterGameEnable() {
        return enterGameEnable;
    }
}
