/*
 * Submits a content string with one cmd 809 request. Success only means that a cmd 809 reply
 * arrived, because its data is never read. submitContent sends the table through Endpoint and
 * returns this.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

public class ContentSubmitRequest extends JsonResponsePackage {

    public ContentSubmitRequest submitContent(String content){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 809);
        params.put("content", content);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        // There is no check on dataJsonStr, so a cmd 809 reply with empty data still sets success.
        if (cmd == 809){
            setSuccess(true);
        }
        return true;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
