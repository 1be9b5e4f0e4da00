/*
 * A sub-account model that Gson fills from the annotated keys and that travels between components
 * as a Parcelable. The six server fields come only from JSON. countdown has no JSON key and is set
 * locally through setCountdown. The parcel carries all seven fields, so a countdown set before
 * passing survives the trip.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Sub account (小号) of a user, from the "altlist" of the user info or a cmd 124/125 reply.
 */
public class SubAccountInfo implements Parcelable {
    @SerializedName("altid")
    private String altId;
    @SerializedName("nickname")
    private String name;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("status")
    private int status;
    @SerializedName("username")
    private String username;
    @SerializedName("token")
    private String token;
    /* 进入游戏倒计时，只在本地设置 */
    private int countdown;

    /**
     * Builds a new Gson on each call. countdown stays 0 after parsing because no key maps to it,
     * and null or empty input gives null.
     */
    public static SubAccountInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, SubAccountInfo.class);
    }


    public String getAltId() {
        return altId;
    }



    public String getName() {
        return name;
    }

    public String getServerName() {
        return serverName;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    /**
     * The only setter; nothing in this class decrements the value, which is stored as given.
     */
    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public SubAccountInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.altId);
        dest.writeString(this.name);
        dest.writeString(this.serverName);
        dest.writeInt(this.status);
        dest.writeString(this.username);
        dest.writeString(this.token);
        dest.writeInt(this.countdown);
    }

    /**
     * Reads in the order writeToParcel writes, ending with countdown; keep both lists aligned when
     * adding a field.
     */
    protected SubAccountInfo(Parcel in) {
        this.altId = in.readString();
        this.name = in.readString();
        this.serverName = in.readString();
        this.status = in.readInt();
        this.username = in.readString();
        this.token = in.readString();
        this.countdown = in.readInt();
    }

    public static final Parcelable.Creator<SubAccountInfo> CREATOR = new Parcelable.Creator<SubAccountInfo>() {
        public SubAccountInfo createFromParcel(Parcel source) {
            return new SubAccountInfo(source);
        }

        public SubAccountInfo[] newArray(int size) {
            return new SubAccountInfo[size];
        }
    };
}
