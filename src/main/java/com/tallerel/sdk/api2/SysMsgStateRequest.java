/*
 * Asks for system notification state since a given time using cmd 502 and keeps the
 * SysMsgStateInfo parsed from the reply. fetchSysMsgState sends the request; handleData stores the
 * result and sets success.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.SysMsgStateInfo;
import com.tallerel.sdk.net.api.ApiConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class SysMsgStateRequest extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }

    }

    private SysMsgStateInfo sysMsgState;

    public SysMsgStateRequest(){
    }

    /**
     * 请求系统通知情况
     */
    public SysMsgStateRequest fetchSysMsgState(long stime){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 502);
        // stime is autoboxed to a Long and sent as given; its unit is whatever callers and the
        // server use.
        params.put("stime", stime);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }


    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        // Only non-empty 502 data is parsed, and success is set true whatever
        // SysMsgStateInfo.fromJson returns.
        if (cmd == 502 && !TextUtils.isEmpty(dataJsonStr)) {
            setSysMsgState(SysMsgStateInfo.fromJson(dataJsonStr));
            setSuccess(true);
        }
        return true;
    }

    public SysMsgStateInfo getSysMsgState() {
        return sysMsgState;
    }

    public void setSysMsgState(SysMsgStateInfo sysMsgState) {
        this.sysMsgState = sysMsgState;
    }
}
