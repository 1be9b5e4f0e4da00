/*
 * Creates a payment order with one cmd 201 request and reads back an order id, pay type, channel
 * order id, pay data and an info JSON string. createPayOrder fills the table, sends it through
 * Endpoint and returns this. handleData fills the fields from a non-empty cmd 201 reply.
 * handleCode turns any error code into a failed result that carries the code and message.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequest extends JsonResponsePackage {

    private String orderId;
    private int payType;
    private String channelOrderId;
    private String payData;
    private String infoJson;

    public PayOrderRequest createPayOrder(String username, long appid, int paytype, int target, int money, String apporderid,
                                          String serverid, String roleid, String rolename, String coupon, String ext,
                                          String userid, String servername, String rolelevel){

        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 201);
        // Hashtable.put throws NullPointerException on a null value, so each nullable string
        // argument becomes an empty string and every key is always present.
        params.put("username", username==null?"":username);
        params.put("appid", appid);
        params.put("target", target);
        params.put("paytype", paytype);
        params.put("money", money);
        params.put("apporderid", apporderid==null?"":apporderid);
        params.put("serverid", serverid == null ? "" : serverid);
        // The role id is sent under the key "role".
        params.put("role", roleid == null?"":roleid);
        params.put("rolename", rolename == null?"":rolename);
        params.put("coupon", coupon == null ? "" : coupon);
        params.put("ext", ext == null ? "" : ext);
        params.put("userid", userid==null?"":userid);
        params.put("servername", servername==null?"":servername);
        params.put("rolelevel", rolelevel==null?"":rolelevel);
        requestList.add(params);
        // Unlike CoinOrderRequest, no token goes with this order.
        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg){
        if (cmd == 201 && !TextUtils.isEmpty(dataJsonStr)){
            try {
                JSONObject jsonObject = new JSONObject(dataJsonStr);
                // Missing keys give empty strings or 0, so success can be set while some order
                // fields are empty.
                setOrderId(jsonObject.optString("orderid"));
                setPayType(jsonObject.optInt("paytype"));
                setChannelOrderId(jsonObject.optString("channelorderid"));
                setPayData(jsonObject.optString("paydata"));
                setInfoJson(jsonObject.optString("infojson"));
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    protected boolean handleCode(int cmd, int code, String msg){
        // Every error code is recorded whatever cmd it belongs to, and false is always returned,
        // unlike PagedListRequest, which checks the cmd first.
        setCode(code);
        setMessage(msg);
        setSuccess(false);
        return false;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setChannelOrderId(String channelOrderid) {
        this.channelOrderId = channelOrderid;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }


    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
