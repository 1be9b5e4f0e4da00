/*
 * Submits feedback, a contact and a content string, with one cmd 807 request. Success is reported
 * as soon as a cmd 807 reply arrives, without reading its data.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

public class FeedbackRequest extends JsonResponsePackage {

    public FeedbackRequest submitFeedback(String contact, String content){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 807);
        // Both contact and content must be non-null, because Hashtable.put throws
        // NullPointerException on a null value and no substitution is made here.
        params.put("contact", contact);
        params.put("content", content);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        if (cmd == 807){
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
