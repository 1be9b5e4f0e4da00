/*
 * Creates a sub-account under a given name with one cmd 125 request and parses the reply into a
 * SubAccountInfo. createSubAccount sends the table through Endpoint and returns this. handleData
 * stores the parsed object for getSubAccountInfo.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.SubAccountInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class SubAccountRequest extends JsonResponsePackage {
    private SubAccountInfo subAccountInfo;

    public SubAccountRequest createSubAccount(String subAccountName){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 125);
        // The name is sent under the key "nickname"; a null name would make Hashtable.put throw
        // NullPointerException.
        params.put("nickname",subAccountName);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        // Unlike most handlers here, there is no empty-data check before parsing, so
        // SubAccountInfo.fromJson receives whatever dataJsonStr holds and success is set
        // regardless.
        if (cmd == 125){
            setSubAccountInfo(SubAccountInfo.fromJson(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }

    public SubAccountInfo getSubAccountInfo() {
        return subAccountInfo;
    }

    public void setSubAccountInfo(SubAccountInfo subAccountInfo) {
        this.subAccountInfo = subAccountInfo;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
