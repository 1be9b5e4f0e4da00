/*
 * Queries red point markers with one cmd 801 request that carries a module id list and three time
 * values, and stores the parsed RedPointInfo list. requestRedPoints sends the table through
 * Endpoint and returns this. handleData fills the list only when cmd 801 returns data. Until then,
 * getRedPointInfos returns null unless the list was set directly.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.RedPointInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Wraps the cmd 801 red point query; a null string argument is sent as an empty string.
 */
public class RedPointRequest extends JsonResponsePackage {

    private List<RedPointInfo> redPointInfos;

    public RedPointRequest requestRedPoints(String modidlist, String stime, String ptime, String paytime){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 801);
        params.put("modidlist", modidlist == null ? "" : modidlist);
        params.put("stime", stime == null ? "" : stime);
        params.put("ptime", ptime == null ? "" : ptime);
        // The substitutions keep Hashtable.put from throwing NullPointerException on a null value.
        params.put("paytime", paytime == null ? "" : paytime);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        if (cmd == 801 && !TextUtils.isEmpty(dataJsonStr)){
            // Parsing is left to RedPointInfo.parseList, and success is set whatever list it
            // returns.
            setRedPointInfos(RedPointInfo.parseList(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }

    public List<RedPointInfo> getRedPointInfos() {
        return redPointInfos;
    }

    public void setRedPointInfos(List<RedPointInfo> redPointInfos) {
        this.redPointInfos = redPointInfos;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
