/*
 * Order data that PayManager hands unchanged to the SDK plugin's pay. Each field stays 0 or null
 * until its setter runs, and no setter checks its value.
 */
package com.lorvetor.sdk.api;

/**
 * 订单信息，price以元为单位。
 */
public class PayInfo {
    /**
     * An int, so only whole units fit, and setPrice stores any value, including zero or a negative
     * one.
     */
    private int price;
    /**
     * The item count; nothing here keeps it positive.
     */
    private int buyNum;
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The level is kept as text, unlike the int price and count.
     */
    private String roleLevel;
    private String ext;
    /**
     * This class has a setter for this field but no getter.
     */
    private String serverPayData;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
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

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }
}
