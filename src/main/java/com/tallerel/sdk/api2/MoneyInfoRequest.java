/*
 * Requests figures tied to a money amount with one cmd 1703 request and reads back total_money and
 * a button text. requestMoneyInfo sends the table and returns this. Once handleData has run,
 * getTotalMoney and getButtonTxt return the parsed values.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class MoneyInfoRequest extends JsonResponsePackage {

    private int totalMoney;
    private String buttonTxt;

    public MoneyInfoRequest requestMoneyInfo(String money){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 1703);
        // The money is sent as the string the caller gives and is not converted to a number.
        params.put("money",money);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        if (cmd == 1703 && !TextUtils.isEmpty(dataJsonStr)){
            try {
                JSONObject jsonObj = new JSONObject(dataJsonStr);
                // A missing total_money gives 0 and a missing buttontxt gives an empty string, and
                // success is still set.
                setTotalMoney(jsonObj.optInt("total_money"));
                setButtonTxt(jsonObj.optString("buttontxt"));
                setSuccess(true);
            } catch (Exception e){
                e.printStackTrace();
            }
            // For cmd 1703 with data, false is returned even when parsing failed. Every other case
            // returns true, including cmd 1703 with empty data.
            return false;
        }
        return true;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttontxt) {
        this.buttonTxt = buttontxt;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
