/*
 * Requests one gift's details with cmd 602 and keeps the parsed GiftInfo for callers. fetchGift
 * sends the request; handleData fills gift and marks success when data arrives.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.GiftInfo;
import com.tallerel.sdk.net.api.ApiConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class GiftDetailRequest extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }

    }

    private GiftInfo gift;

    public GiftDetailRequest(){
    }

    public GiftDetailRequest fetchGift(String gid){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 602);
        // Concatenating with "" turns a null gid into the string "null", so Hashtable, which
        // rejects null values, never receives one.
        params.put("gid", ""+gid);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }


    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        // Success is set true once non-empty 602 data arrives, whatever GiftInfo.fromJson returns.
        if (cmd == 602 && !TextUtils.isEmpty(dataJsonStr)) {
            setGift(GiftInfo.fromJson(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }
}
