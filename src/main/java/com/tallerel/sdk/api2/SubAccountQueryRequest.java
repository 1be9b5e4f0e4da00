/*
 * Queries a sub-account by its altid with cmd 124 and keeps the SubAccountInfo parsed from the
 * reply. fetchSubAccount sends one request to ApiConfig's server URL; handleData stores the parsed
 * result and marks success.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.SubAccountInfo;
import com.tallerel.sdk.net.api.ApiConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class SubAccountQueryRequest extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }
    }

    private SubAccountInfo subAccount;

    public SubAccountQueryRequest(){
    }

    /**
     * 查询子账号
     */
    public SubAccountQueryRequest fetchSubAccount(String altId){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 124);
        // altId goes in as given, and Hashtable rejects null values, so it must not be null.
        params.put("altid", altId);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }



    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        // Unlike the other handlers in this package, this one has no empty-data check: any 124
        // response is passed to SubAccountInfo.fromJson and success is set true.
        if (cmd == 124) {
            setSubAccount(SubAccountInfo.fromJson(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }


    public SubAccountInfo getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(SubAccountInfo subAccount) {
        this.subAccount = subAccount;
    }
}
