/*
 * Holds an action id plus string data id, title, URL and action data, parsed from JSON by Gson.
 * After parsing, only actId can be changed, through its setter. The object is parcelled in field
 * order.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class JumpInfo  implements Parcelable{
    @SerializedName("actid")
    private int actId;
    @SerializedName("dataid")
    private String dataId;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("actdata")
    private String actData;

    /**
     * Gson maps the keys actid, dataid, title, url and actdata; an absent actid leaves 0.
     */
    public static JumpInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, JumpInfo.class);
    }

    public int getActId() {
        return actId;
    }

    /**
     * The only setter, so actId is the one field a caller can change after parsing.
     */
    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getUrl() {
        return url;
    }

    public JumpInfo() {
        super();
    }

    public String getActData() {
        return actData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (actId, dataId, title, url, actData) must match the Parcel constructor
        // below.
        dest.writeInt(this.actId);
        dest.writeString(this.dataId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.actData);
    }

    protected JumpInfo(Parcel in) {
        this.actId = in.readInt();
        this.dataId = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.actData = in.readString();
    }

    public static final Parcelable.Creator<JumpInfo> CREATOR = new Parcelable.Creator<JumpInfo>() {
        public JumpInfo createFromParcel(Parcel source) {
            return new JumpInfo(source);
        }

        public JumpInfo[] newArray(int size) {
            return new JumpInfo[size];
        }
    };
}
