/*
 * Carries one payment request: an amount in fen plus order, role, server, coupon and extra fields.
 * It moves between components as a Parcelable. Parcel values are positional, so writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. getMoneyYuan and
 * getCoinOfMoney derive yuan values from money on each call instead of storing them.
 */
package com.tallerel.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallerel.sdk.common.device.DeviceUtil;

/**
 * 支付信息，money 单位为分
 */
public class PayInfo implements Parcelable {
    /**
     * Amount in fen, hundredths of a yuan; the derived yuan values follow it whenever it changes.
     */
    private int money;
    private int buyNum;
    private String orderId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String ext;
    /**
     * Only settable here; its value travels with the object through the Parcel.
     */
    private String serverPayData;
    private String coupon;
    private int channelType;

    public PayInfo() {
        super();
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * 金额(元)，如 600 分为 "6.00"
     */
    public String getMoneyYuan() {
        // formatMoney strips trailing zeros, so 600 yields "6" and 650 yields "6.5".
        return DeviceUtil.formatMoney(money);
    }

    /**
     * 需要的平台币，1 平台币 = 1 元
     */
    public float getCoinOfMoney() {
        // Float division by 100, so 1050 fen gives 10.5, at one coin per yuan.
        return money / 100f;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getChannelType() {
        return channelType;
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints, then nine strings, then an int; the Parcel constructor reads them back
        // in this order, so a new field must go at the same position in both methods.
        dest.writeInt(this.money);
        dest.writeInt(this.buyNum);
        dest.writeString(this.orderId);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.roleLevel);
        dest.writeString(this.serverId);
        dest.writeString(this.serverName);
        dest.writeString(this.ext);
        dest.writeString(this.serverPayData);
        dest.writeString(this.coupon);
        dest.writeInt(this.channelType);
    }

    protected PayInfo(Parcel in) {
        // Reads fields in exactly writeToParcel's order; any mismatch would shift every later
        // value into the wrong field.
        this.money = in.readInt();
        this.buyNum = in.readInt();
        this.orderId = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.roleLevel = in.readString();
        this.serverId = in.readString();
        this.serverName = in.readString();
        this.ext = in.readString();
        this.serverPayData = in.readString();
        this.coupon = in.readString();
        this.channelType = in.readInt();
    }

    /**
     * Required by Parcelable, so the framework can rebuild PayInfo objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
