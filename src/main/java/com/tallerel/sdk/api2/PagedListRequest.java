/*
 * Generic base for paged list queries. Subclasses add extra keys with putParam and then call query
 * with a cmd, page, last id, page size and item class. query records the cmd and class, writes the
 * paging keys into the shared table and sends it. handleData parses a matching reply into a
 * PagedResult, and handleCode records failure only for that cmd. All other replies go to
 * onOtherResponse.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.PagedResult;

import java.util.ArrayList;
import java.util.Hashtable;

public class PagedListRequest <M> extends JsonResponsePackage {

    private PagedResult<M> listInfo;
    /**
     * Cmd of the latest query; handleData and handleCode compare each reply's cmd against it.
     */
    private int currentCmd;
    /**
     * Item class passed to PagedResult.parse when the matching reply arrives.
     */
    private Class classType;

    /**
     * The list and parameter table are fields, so parameters added earlier stay in place; each
     * query call sends the table once.
     */
    private ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();
    private Hashtable<String, Object> params = new Hashtable<String, Object>();

    public PagedListRequest query(int cmd, int page, String lastId, int pagesize, Class classType) {
        this.currentCmd = cmd;
        this.classType = classType;

        params.put("cmd", cmd);
        params.put("page", page);
        // lastId must be non-null, because Hashtable.put throws NullPointerException on a null
        // value.
        params.put("lastid",lastId);
        params.put("pagesize",pagesize);

        // Clearing first keeps the list at a single entry when the same instance queries again.
        requestList.clear();
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    protected void putParam(String key, Object value) {
        params.put(key, value);
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == currentCmd && !TextUtils.isEmpty(dataJsonStr)) {
            setListInfo(com.tallerel.sdk.common.entity.PagedResult.parse(dataJsonStr, classType));
            setSuccess(true);
        } else {
            // This also receives the current cmd when its data is empty, not only replies for
            // other cmds.
            onOtherResponse(cmd, dataJsonStr, msg);
        }
        return true;
    }

    /**
     * Hook for subclasses; empty here, so those replies are ignored.
     */
    protected void onOtherResponse(int cmd, String dataJsonStr, String msg){
    }

    @Override
    protected boolean handleCode(int cmd, int code, String msg){
        // Error codes for other cmds return true and leave state alone. For the queried cmd, the
        // message is kept, success is cleared and false is returned.
        if(cmd == currentCmd){
            setMessage(msg);
            setSuccess(false);
            return false;
        }
        return true;
    }

    public PagedResult<M> getListInfo() {
        return listInfo;
    }

    public void setListInfo(PagedResult<M> commonListInfo) {
        this.listInfo = commonListInfo;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
