/*
 * Describes one tool panel item by an item id and an icon resource id fixed at construction, plus
 * a mutable red-dot flag and red-dot version string. All four values are parcelled.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ToolPanelItemInfo implements Parcelable {
    private int itemId;

    public int getItemId() {
        return itemId;
    }

    private int iconResId;

    public int getIconResId() {
        return iconResId;
    }

    private boolean showRedDot;

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    private String redDotVersion;

    public String getRedDotVersion() {
        return redDotVersion;
    }

    public void setRedDotVersion(String redDotVersion) {
        this.redDotVersion = redDotVersion;
    }

    /**
     * This constructor leaves itemId and iconResId at 0, and no setter changes them later.
     */
    public ToolPanelItemInfo() {
        super();
    }

    public ToolPanelItemInfo(int itemId, int iconResId) {
        super();
        this.itemId = itemId;
        this.iconResId = iconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order (itemId, iconResId, flag, version) must match the Parcel constructor below.
        dest.writeInt(this.itemId);
        dest.writeInt(this.iconResId);
        // The boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.showRedDot ? (byte) 1 : (byte) 0);
        dest.writeString(this.redDotVersion);
    }

    protected ToolPanelItemInfo(Parcel in) {
        this.itemId = in.readInt();
        this.iconResId = in.readInt();
        this.showRedDot = in.readByte() != 0;
        this.redDotVersion = in.readString();
    }

    public static final Parcelable.Creator<ToolPanelItemInfo> CREATOR = new Parcelable.Creator<ToolPanelItemInfo>() {
        public ToolPanelItemInfo createFromParcel(Parcel source) {
            return new ToolPanelItemInfo(source);
        }

        public ToolPanelItemInfo[] newArray(int size) {
            return new ToolPanelItemInfo[size];
        }
    };
}
