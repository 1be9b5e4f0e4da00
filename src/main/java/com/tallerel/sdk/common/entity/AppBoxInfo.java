/*
 * Carries the app box fields parsed from JSON by Gson and moves them between components as a
 * Parcelable. The getters are the only access to the fields.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped box title, subtitle, URL and package name.
 */
public class AppBoxInfo implements Parcelable {
    @SerializedName("appboxtitle")
    private String boxTitle;

    public String getBoxTitle() {
        return boxTitle;
    }
    @SerializedName("appboxsubtitle")
    private String boxSubtitle;

    public String getSubtitle() {
        return boxSubtitle;
    }
    @SerializedName("appboxurl")
    private String boxUrl;

    public String getBoxUrl() {
        return boxUrl;
    }
    @SerializedName("appboxpackagename")
    private String boxPackageName;

    public String getBoxPackageName() {
        return boxPackageName;
    }

    /**
     * Each key, such as appboxtitle, maps to its field. Missing keys stay null, and null JSON
     * input returns null.
     */
    public static AppBoxInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, AppBoxInfo.class);
    }

    public AppBoxInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is title, subtitle, URL, package name. The Parcel constructor reads the same
        // order, so any new field must go at the same position in both.
        dest.writeString(this.boxTitle);
        dest.writeString(this.boxSubtitle);
        dest.writeString(this.boxUrl);
        dest.writeString(this.boxPackageName);
    }

    protected AppBoxInfo(Parcel in) {
        this.boxTitle = in.readString();
        this.boxSubtitle = in.readString();
        this.boxUrl = in.readString();
        this.boxPackageName = in.readString();
    }

    public static final Parcelable.Creator<AppBoxInfo> CREATOR = new Parcelable.Creator<AppBoxInfo>() {
        // Android calls this when unparcelling, for example from an Intent extra, and it delegates
        // to the protected Parcel constructor.
        public AppBoxInfo createFromParcel(Parcel source) {
            return new AppBoxInfo(source);
        }

        public AppBoxInfo[] newArray(int size) {
            return new AppBoxInfo[size];
        }
    };
}
