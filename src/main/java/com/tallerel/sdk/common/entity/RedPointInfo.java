/*
 * Module red-point state that Gson parses from JSON and that passes between components as a
 * Parcelable. parseList turns a JSON array into a list. The public no-arg constructor lets both
 * Gson and callers create instances, and the Parcel constructor restores the three fields in write
 * order.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Red point state of one module from the cmd 801 reply: state 1 with a version other than the one
 * stored locally shows the point.
 */
public class RedPointInfo implements Parcelable {
    @SerializedName("modid")
    private int moduleId;
    @SerializedName("state")
    private int state;
    @SerializedName("version")
    private String version;

    public static List<RedPointInfo> parseList(String jsonStr) {
        // The TypeToken subclass keeps the element type so that Gson builds RedPointInfo objects;
        // a null or empty string gives null.
        Type listType = new TypeToken<ArrayList<RedPointInfo>>() {
        }.getType();
        return new Gson().fromJson(jsonStr, listType);
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public RedPointInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.moduleId);
        dest.writeInt(this.state);
        dest.writeString(this.version);
    }

    /**
     * Must follow writeToParcel's order of moduleId, state, then version; a null version
     * round-trips as null.
     */
    protected RedPointInfo(Parcel in) {
        this.moduleId = in.readInt();
        this.state = in.readInt();
        this.version = in.readString();
    }

    public static final Parcelable.Creator<RedPointInfo> CREATOR = new Parcelable.Creator<RedPointInfo>() {
        public RedPointInfo createFromParcel(Parcel source) {
            return new RedPointInfo(source);
        }

        public RedPointInfo[] newArray(int size) {
            return new RedPointInfo[size];
        }
    };
}
