package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "shareinfo" of a coupon. Only its presence is read: a coupon with share info can be given
 * away.
 */
public class ShareInfo implements Parcelable {

    public ShareInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because the class has no fields. An unparceled copy is an empty instance,
     * which is enough for the presence check.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ShareInfo(Parcel in) {
    }

    public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
