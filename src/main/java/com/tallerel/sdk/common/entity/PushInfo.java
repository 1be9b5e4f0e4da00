/*
 * Carries a pushed message across Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order and types for all six fields, from msgType to
 * forceExit. Otherwise values shift into the wrong fields on the receiving side.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pushed message shown by MessageActivity. msgType: 1 full screen, 2 dialog, 3 window;
 * showPolicy 2 shows it again even when already seen; forceExit 1 quits the game on confirm.
 */
public class PushInfo implements Parcelable {
    private int msgType;
    private int msgId;
    private int showPolicy;
    private String title;
    private String content;
    private int forceExit;

    public int getMsgType() {
        return msgType;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getShowPolicy() {
        return showPolicy;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getForceExit() {
        return forceExit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgType);
        dest.writeInt(this.msgId);
        dest.writeInt(this.showPolicy);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.forceExit);
    }

    /**
     * Reads in exactly the order that writeToParcel writes, so a new field must be added at the
     * same position in both methods.
     */
    protected PushInfo(Parcel in) {
        this.msgType = in.readInt();
        this.msgId = in.readInt();
        this.showPolicy = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.forceExit = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances; newArray only
     * allocates, leaving its elements null.
     */
    public static final Parcelable.Creator<PushInfo> CREATOR = new Parcelable.Creator<PushInfo>() {
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };
}
