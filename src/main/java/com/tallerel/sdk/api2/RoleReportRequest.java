/*
 * Reports a game role's ids, names, server and level with one cmd 10902 request. Each string
 * argument becomes an empty string when null, so Hashtable.put never receives null and all seven
 * keys are always sent. Success is set on any cmd 10902 reply; its data is ignored.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

public class RoleReportRequest extends JsonResponsePackage {

    public RoleReportRequest reportRoleInfo(String userid, String username, String role, String rolename, String serverid, String servername, String rolelevel){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 10902);
        params.put("userid", userid == null?"":userid);
        params.put("username", username == null?"":username);
        params.put("role", role == null?"":role);
        params.put("rolename", rolename == null?"":rolename);
        params.put("serverid", serverid == null ? "" : serverid);
        params.put("servername", servername == null?"":servername);
        params.put("rolelevel", rolelevel == null?"":rolelevel);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        // No data is read from the reply, so an empty one still counts as success.
        if (cmd == 10902){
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
