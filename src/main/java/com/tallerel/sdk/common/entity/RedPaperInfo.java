/*
 * Holds one record of ids, a state with its display text, an icon, a title and a description. Gson
 * parses it from a single JSON object or a JSON array, and it passes between components as a
 * Parcelable.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RedPaperInfo implements Parcelable {
    @SerializedName("packid")
    private String packId;

    public String getPackId() {
        return packId;
    }
    @SerializedName("classid")
    private int classId;

    public int getClassId() {
        return classId;
    }
    @SerializedName("typeid")
    private int typeId;
    @SerializedName("state")
    private int state;

    public int getState() {
        return state;
    }
    @SerializedName("statestr")
    private String stateStr;

    public String getStateStr() {
        return stateStr;
    }
    @SerializedName("icon")
    private String icon;

    public String getIcon() {
        return icon;
    }
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
    @SerializedName("describe")
    private String describe;

    public String getDescribe() {
        return describe;
    }


    /**
     * Parses one JSON object. Missing int keys such as state default to 0, and missing string keys
     * stay null.
     */
    public static RedPaperInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, RedPaperInfo.class);
    }

    /**
     * An anonymous TypeToken subclass keeps the element type ArrayList<RedPaperInfo>, which
     * erasure would otherwise drop, so Gson builds RedPaperInfo elements rather than generic maps.
     * The input must be a JSON array: [{"packid":"a"}] gives a one-element list whose getPackId is
     * "a".
     */
    public static List<RedPaperInfo> fromJsonList(String jsonStr) {
        Type listType = new TypeToken<ArrayList<RedPaperInfo>>() {
        }.getType();
        return new Gson().fromJson(jsonStr, listType);
    }

    public RedPaperInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in the same order: packId, classId, typeId, state,
        // stateStr, icon, title, describe. Each int and string must stay at its position, or later
        // fields read the wrong values.
        dest.writeString(this.packId);
        dest.writeInt(this.classId);
        dest.writeInt(this.typeId);
        dest.writeInt(this.state);
        dest.writeString(this.stateStr);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.describe);
    }

    protected RedPaperInfo(Parcel in) {
        this.packId = in.readString();
        this.classId = in.readInt();
        this.typeId = in.readInt();
        this.state = in.readInt();
        this.stateStr = in.readString();
        this.icon = in.readString();
        this.title = in.readString();
        this.describe = in.readString();
    }

    public static final Parcelable.Creator<RedPaperInfo> CREATOR = new Parcelable.Creator<RedPaperInfo>() {
        public RedPaperInfo createFromParcel(Parcel source) {
            return new RedPaperInfo(source);
        }

        public RedPaperInfo[] newArray(int size) {
            return new RedPaperInfo[size];
        }
    };
}
