/*
 * Requests the list for command 1704, which takes no parameters, and parses the reply into
 * RedPaperDetailInfo items. The 1704 branch returns false whether parsing succeeds or throws. Any
 * other cmd returns true.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.RedPaperDetailInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 红包详情
 */
public class RedPaperDetailRequest extends JsonResponsePackage {

    private List<RedPaperDetailInfo> redPaperDetails;

    public RedPaperDetailRequest queryRedPaperDetails () {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String , Object> requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 1704);
        requestList.add(requestData);

        sendRequest(new RedPaperDetailTask(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 1704) {
            try {
                // There is no empty-string check here, so parseList receives whatever data string
                // arrived.
                setRedPaperDetails(RedPaperDetailInfo.parseList(dataJsonStr));
                setSuccess(true);
            } catch (Exception e) {
                // A failure is printed and leaves the previous list and success as they were.
                e.printStackTrace();
            }
            return false;
        }

        return true;
    }

    public List<RedPaperDetailInfo> getRedPaperDetails() {
        return redPaperDetails;
    }

    public void setRedPaperDetails(List<RedPaperDetailInfo> redPaperDetails) {
        this.redPaperDetails = redPaperDetails;
    }

    class RedPaperDetailTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }
}
