/*
 * Sends four account queries, commands 301, 205, 206 and 105, as one batch and keeps each reply in
 * its own field. queryAssets builds one map per command, each with the username and an
 * RSA-encrypted token. It passes the list to sendRequest with a task whose base URL comes from
 * ApiConfig. handleData routes on cmd and parses the JSON data string into totalCoupons,
 * isFirstPay, needMoney or coinNum. A parsed reply sets success to true, and a JSON parse error
 * sets it to false and returns false.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询帐号资产
 */
public class AccountAssetRequest extends JsonResponsePackage {

    private int totalCoupons;

    private int isFirstPay;

    private int needMoney;

    private float coinNum;

    public AccountAssetRequest queryAssets(String username, String token, String money) {
        // Each command gets its own fresh Hashtable, so a key such as money does not carry over
        // into commands 205 or 105.
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        // 优惠券总数
        Hashtable<String, Object> requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 301);
        requestData.put("username", username);
        requestData.put("token", RSAUtil.getRSAEncrypt(token));
        // money is sent only with commands 301 and 206.
        requestData.put("money", money);
        requestList.add(requestData);

        // 是否第一次充值
        requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 205);
        requestData.put("username", username);
        requestData.put("token", RSAUtil.getRSAEncrypt(token));
        requestList.add(requestData);

        // 查询所需金额
        requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 206);
        requestData.put("username", username);
        requestData.put("token", RSAUtil.getRSAEncrypt(token));
        requestData.put("money", money);
        requestList.add(requestData);

        // 查询虚拟币
        requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 105);
        requestData.put("username", username);
        requestData.put("token", RSAUtil.getRSAEncrypt(token));
        requestList.add(requestData);

        sendRequest(new AccountAssetTask(), requestList);

        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        // Each branch parses only its own reply; an empty data string leaves that field at its
        // current value and success unchanged.
        if (cmd == 301) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    // optInt yields 0 when "total" is absent or not numeric, so a missing key
                    // reads as zero and still counts as success.
                    setTotalCoupons(new JSONObject(dataJsonStr).optInt("total"));
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        } else if (cmd == 205) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    setIsFirstPay(new JSONObject(dataJsonStr).optInt("state"));
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        } else if (cmd == 206) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    setNeedMoney(new JSONObject(dataJsonStr).optInt("money"));
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        } else if (cmd == 105) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    // optDouble gives NaN for a missing "coin" key, and the float cast keeps it as
                    // NaN rather than 0.
                    setCoinNum((float) new JSONObject(dataJsonStr).optDouble("coin"));
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        }

        // Unknown cmd values and empty replies both end here and return true.
        return true;
    }

    public int getTotalCoupons() {
        return totalCoupons;
    }

    public void setTotalCoupons(int totalCoupons) {
        this.totalCoupons = totalCoupons;
    }

    public int getIsFirstPay() {
        return isFirstPay;
    }

    public void setIsFirstPay(int isFirstPay) {
        this.isFirstPay = isFirstPay;
    }

    public int getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(int needMoney) {
        this.needMoney = needMoney;
    }

    public float getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(float coinNum) {
        this.coinNum = coinNum;
    }

    class AccountAssetTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }
}
