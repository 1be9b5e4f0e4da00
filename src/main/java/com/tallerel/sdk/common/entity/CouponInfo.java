/*
 * Describes one coupon as Gson maps it from JSON keys, including a nested ShareInfo, and formats
 * its amounts for display. The integers quota and quotaLevel become text through
 * DeviceUtil.formatMoney. The whole object, nested share data included, travels between components
 * as a Parcelable.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tallerel.sdk.common.device.DeviceUtil;

public class CouponInfo implements Parcelable{
    @SerializedName("coupon")
    private String coupon;
    @SerializedName("quota")
    private int quota;
    @SerializedName("quotalevel")
    private int quotaLevel;
    @SerializedName("content")
    private String content;
    @SerializedName("timestring")
    private String timeString;
    @SerializedName("icon")
    private String icon;
    @SerializedName("range")
    private String range;
    /**
     * Nested object: Gson builds it from the shareinfo JSON object, and it is parcelled as its own
     * Parcelable.
     */
    @SerializedName("shareinfo")
    private ShareInfo shareInfo;
    @SerializedName("sharetag")
    private String shareTag;
    @SerializedName("coupontitle")
    private String couponTitle;

    public String getCoupon() {
        return coupon;
    }

    public int getQuota() {
        return quota;
    }

    public String getContent() {
        return content;
    }

    public String getTimeString() {
        return timeString;
    }

    public String getRange() {
        return range;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getShareTag() {
        return shareTag;
    }

    public CouponInfo() {
        super();
    }

    /**
     * Passes the raw integer unchanged, so any unit scaling is left to formatMoney.
     */
    public String getQuotaText() {
        return DeviceUtil.formatMoney(quota);
    }

    public String getQuotaLevelText() {
        return DeviceUtil.formatMoney(quotaLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coupon);
        dest.writeInt(this.quota);
        dest.writeInt(this.quotaLevel);
        dest.writeString(this.content);
        dest.writeString(this.timeString);
        dest.writeString(this.icon);
        dest.writeString(this.range);
        // writeParcelable records the class name with the data, and the constructor reads it back
        // with ShareInfo's class loader. A null shareInfo comes back as null.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeString(this.shareTag);
        dest.writeString(this.couponTitle);
    }

    protected CouponInfo(Parcel in) {
        this.coupon = in.readString();
        this.quota = in.readInt();
        this.quotaLevel = in.readInt();
        this.content = in.readString();
        this.timeString = in.readString();
        this.icon = in.readString();
        this.range = in.readString();
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.shareTag = in.readString();
        this.couponTitle = in.readString();
    }

    public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
