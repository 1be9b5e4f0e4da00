/*
 * Holds a brief, a note and an upper limit that Gson reads from JSON, and passes them between
 * Android components as a Parcelable.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AltIntroInfo implements Parcelable {
    @SerializedName("brief")
    private String brief;
    @SerializedName("note")
    private String note;
    @SerializedName("upperlimit")
    private int upperLimit;

    public static AltIntroInfo fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, AltIntroInfo.class);
    }

    public String getBrief() {
        return brief;
    }

    public String getNote() {
        return note;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public AltIntroInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this exact order (brief, note, upperLimit), so both must
        // change together.
        dest.writeString(this.brief);
        dest.writeString(this.note);
        dest.writeInt(this.upperLimit);
    }

    protected AltIntroInfo(Parcel in) {
        this.brief = in.readString();
        this.note = in.readString();
        this.upperLimit = in.readInt();
    }

    public static final Parcelable.Creator<AltIntroInfo> CREATOR = new Parcelable.Creator<AltIntroInfo>() {
        public AltIntroInfo createFromParcel(Parcel source) {
            return new AltIntroInfo(source);
        }

        public AltIntroInfo[] newArray(int size) {
            return new AltIntroInfo[size];
        }
    };
}
