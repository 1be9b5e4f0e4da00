/*
 * Reports an error log entry with one cmd 901 request, sent as a form-encoded POST through
 * FormEndpoint rather than the plain Endpoint used by the other requests here. reportError builds
 * the table, records the cmd and sends it. handleData marks success when cmd 901 comes back.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ErrorLogRequest extends JsonResponsePackage {

    private ArrayList<Integer> cmdHistory = new ArrayList<Integer>();

    public ErrorLogRequest reportError(int itemid, String dataId, String errorLog) throws Exception {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        Integer cmd = 901;
        params.put("cmd", cmd);
        params.put("id", itemid);
        params.put("dataid",dataId);
        params.put("errorlog",errorLog);
        requestList.add(params);
        cmdHistory.add(cmd);
        sendRequest(new FormEndpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 901) {
            setSuccess(true);
            // Unlike most handlers in this package, a matched cmd returns false rather than true.
            return false;
        }

        return true;
    }

    class FormEndpoint extends CommonRequestPackage {
        /**
         * Built once for each endpoint instance and used as the content type of the POST body.
         */
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");

        @Override
        public int getRequestType() {
            return 2;
        }

        @Override
        public RequestBody getPostRequestBody() {
            // The body reuses getGetRequestParams, so the parameter string built for a query
            // becomes the urlencoded form body.
            RequestBody postBody = RequestBody.create(mediaType, getGetRequestParams());
            return postBody;
        }

        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }

        @Override
        public String getRequestUrl() {
            // The request URL is exactly the base URL, with nothing appended.
            return getBaseUrl();
        }
    }
}
