/*
 * Holds the customer-service contact settings (tips, nickname, gender, avatar, QQ and WeChat ids)
 * read from JSON by Gson. It also implements Parcelable so it can be passed in a Bundle or Intent.
 * The Parcel constructor reads back exactly what writeToParcel writes, and CREATOR is the entry
 * point Android uses to rebuild it.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VipServiceConfigInfo implements Parcelable {
    @SerializedName("service_tips")
    private String tips;
    @SerializedName("service_nickname")
    private String nickname;//客服昵称
    @SerializedName("service_gender")
    private int gender;
    @SerializedName("service_avatar")
    private String avatar;
    @SerializedName("service_qq")
    private String qq;
    @SerializedName("service_wx")
    private String wx;

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (tips, nickname, gender, avatar, qq, wx) is the parcel format, and the
        // Parcel constructor must read the same sequence.
        dest.writeString(this.tips);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.avatar);
        dest.writeString(this.qq);
        dest.writeString(this.wx);
    }

    public VipServiceConfigInfo() {
    }

    protected VipServiceConfigInfo(Parcel in) {
        // Reads in the same order writeToParcel wrote; swapping any two reads would put values
        // into the wrong fields.
        this.tips = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.avatar = in.readString();
        this.qq = in.readString();
        this.wx = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to build typed arrays of
     * it.
     */
    public static final Creator<VipServiceConfigInfo> CREATOR = new Creator<VipServiceConfigInfo>() {
        @Override
        public VipServiceConfigInfo createFromParcel(Parcel source) {
            return new VipServiceConfigInfo(source);
        }

        @Override
        public VipServiceConfigInfo[] newArray(int size) {
            return new VipServiceConfigInfo[size];
        }
    };
}
