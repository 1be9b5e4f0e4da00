/*
 * Keeps server-supplied SDK configuration in one process-wide instance: numeric state flags plus
 * several parsed info objects. parseConfig builds a JSONObject from a string and copies each known
 * key into the singleton through its setters, requiring "serviceinfo" and "idconf" and treating
 * the rest as optional. An absent optional key leaves the previously stored value untouched rather
 * than resetting it. Only getInstance is synchronized; the getters and setters are plain field
 * accesses.
 */
package com.tallerel.sdk.common.core;

import com.tallerel.sdk.common.entity.AltIntroInfo;
import com.tallerel.sdk.common.entity.AppBoxInfo;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.entity.WxConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    /**
     * Created lazily by getInstance on first use.
     */
    private static ConfigStore instance;

    private int altState;
    private int isAccelerate;
    /**
     * The only flag with a non-zero default: if the config never contains "speedtype",
     * getSpeedType returns 1, whereas the other int flags return 0.
     */
    private int speedType = 1;
    private int coinPayState;
    private int fuliCouponState;
    private IdConfigInfo idConfigInfo;
    private ServiceInfo serviceInfo;
    private AppBoxInfo appBoxInfo;
    private WxConfigInfo wxConfigInfo;
    private AltIntroInfo altIntroInfo;
    private int isOnlyCoinPay;//是否只可使用代币支付
    private int isChannelUserAuth;//是否是渠道账号授权
    private int cashPackState;

    /**
     * Synchronized so two threads making the first call together cannot create two instances; it
     * does not guard the setters.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public IdConfigInfo getIdConfigInfo() {
        return idConfigInfo;
    }

    public void setIdConfigInfo(IdConfigInfo idConfigInfo) {
        this.idConfigInfo = idConfigInfo;
    }

    /**
     * 获取AppBox配置
     */
    public AppBoxInfo getAppBoxInfo() {
        return appBoxInfo;
    }

    /**
     * 设置AppBox配置
     */
    public void setAppBoxInfo(AppBoxInfo appBoxInfo) {
        this.appBoxInfo = appBoxInfo;
    }

    /**
     * 获取微信配置
     */
    public WxConfigInfo getWxConfigInfo() {
        return wxConfigInfo;
    }

    /**
     * 设置微信配置
     */
    public void setWxConfigInfo(WxConfigInfo wxConfigInfo) {
        this.wxConfigInfo = wxConfigInfo;
    }

    /**
     * 获取小号介绍配置
     */
    public AltIntroInfo getAltIntroInfo() {
        return altIntroInfo;
    }

    /**
     * 设置小号介绍配置
     */
    public void setAltIntroInfo(AltIntroInfo altIntro) {
        altIntroInfo = altIntro;
    }

    public int getAltState() {
        return altState;
    }

    public void setAltState(int altState) {
        this.altState = altState;
    }

    public int getIsAccelerate() {
        return isAccelerate;
    }

    public void setIsAccelerate(int isAccelerate) {
        this.isAccelerate = isAccelerate;
    }

    public int getSpeedType() {
        return speedType;
    }

    public void setSpeedType(int speedType) {
        this.speedType = speedType;
    }

    public int getCoinPayState() {
        return coinPayState;
    }

    public void setCoinPayState(int coinPayState) {
        this.coinPayState = coinPayState;
    }

    public int getFuliCouponState() {
        return fuliCouponState;
    }

    public void setFuliCouponState(int fuliCouponState) {
        this.fuliCouponState = fuliCouponState;
    }

    public int getIsOnlyCoinPay() {
        return isOnlyCoinPay;
    }

    public void setIsOnlyCoinPay(int isOnlyCoinPay) {
        this.isOnlyCoinPay = isOnlyCoinPay;
    }

    public int getIsChannelUserAuth() {
        return isChannelUserAuth;
    }

    public void setIsChannelUserAuth(int isChannelUserAuth) {
        this.isChannelUserAuth = isChannelUserAuth;
    }

    public int getCashPackState() {
        return cashPackState;
    }

    public void setCashPackState(int cashPackState) {
        this.cashPackState = cashPackState;
    }

    /**
     * 解析配置JSON
     *
     * @param dataJsonStr 配置JSON字符串
     * @return 是否解析成功
     */
    public static boolean parseConfig(String dataJsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataJsonStr);
            //解析serviceinfo
            ConfigStore.getInstance().setServiceInfo(ServiceInfo.fromJson(jsonObject.getString("serviceinfo")));
            //解析idconf
            ConfigStore.getInstance().setIdConfigInfo(IdConfigInfo.fromJson(jsonObject.getString("idconf")));
            //解析appboxinfo
            if (jsonObject.has("appboxinfo")) {
                ConfigStore.getInstance().setAppBoxInfo(AppBoxInfo.fromJson(jsonObject.getString("appboxinfo")));
            }
            //解析wxconfiginfo
            if (jsonObject.has("wxconfiginfo")) {
                ConfigStore.getInstance().setWxConfigInfo(WxConfigInfo.fromJson(jsonObject.getString("wxconfiginfo")));
            }
            //解析altstate
            if (jsonObject.has("altstate")) {
                // getInt accepts a number or a numeric string such as "2"; a non-numeric value
                // throws JSONException, skipping all later keys while keeping the ones already
                // set.
                ConfigStore.getInstance().setAltState(jsonObject.getInt("altstate"));
            }
            //解析isaccelerate
            if (jsonObject.has("isaccelerate")) {
                ConfigStore.getInstance().setIsAccelerate(jsonObject.getInt("isaccelerate"));
            }
            //解析speedtype
            if (jsonObject.has("speedtype")) {
                // Only overrides the default of 1 when the key is present.
                ConfigStore.getInstance().setSpeedType(jsonObject.getInt("speedtype"));
            }
            //coinpaystate
            if (jsonObject.has("coinpaystate")) {
                ConfigStore.getInstance().setCoinPayState(jsonObject.getInt("coinpaystate"));
            }
            //fulicouponstate
            if (jsonObject.has("fulicouponstate")) {
                ConfigStore.getInstance().setFuliCouponState(jsonObject.getInt("fulicouponstate"));
            }
            //alt_intro
            if (jsonObject.has("alt_intro")) {
                ConfigStore.getInstance().setAltIntroInfo(AltIntroInfo.fromJson(jsonObject.getString("alt_intro")));
            }
            //是否只可使用代币支付
            if (jsonObject.has("isonlycoinpay")) {
                ConfigStore.getInstance().setIsOnlyCoinPay(jsonObject.getInt("isonlycoinpay"));
            }
            //是否是渠道账号授权
            if (jsonObject.has("ischanneluserauth")) {
                ConfigStore.getInstance().setIsChannelUserAuth(jsonObject.getInt("ischanneluserauth"));
            }
            //cashpackstate
            if (jsonObject.has("cashpackstate")) {
                ConfigStore.getInstance().setCashPackState(jsonObject.getInt("cashpackstate"));
            }
            // Reached only when every key that was present parsed without a JSONException.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
