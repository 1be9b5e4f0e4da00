/*
 * Fetches configuration with a single cmd 802 request to ApiConfig's server URL. The returned JSON
 * goes to ConfigStore.parseConfig, and its result is passed straight to setSuccess. Call
 * fetchConfig, then read the success flag once handleData has run.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.net.api.ApiConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class ConfigRequest extends JsonResponsePackage {

    /**
     * Endpoint targets ApiConfig.getServerUrl() and returns 2 for both the connection and the data
     * timeout, in whatever unit CommonRequestPackage uses.
     */
    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }

        @Override
        public int getConnTimeOut() {
            return 2;
        }

        @Override
        public int getDataTimeOut() {
            return 2;
        }
    }

    public ConfigRequest(){
    }

    /**
     * 请求配置
     */
    public ConfigRequest fetchConfig(){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 802);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return  this;
    }


    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
            // Other commands or empty data leave success untouched, and true is returned either
            // way.
            if (cmd == 802 && !TextUtils.isEmpty(dataJsonStr)) {
                setSuccess(ConfigStore.parseConfig(dataJsonStr));
            }
            return true;
    }

}
