/*
 * Builds the GET query string for SDK requests, and getRequestUrl appends it to the URL from
 * getBaseUrl. getGetRequestParams starts from the device and session fields of buildCommonParams.
 * It folds the command list from setCommandList into one JSON array under "params", adds an MD5
 * "sign", and renders the map with buildQuery. The command list is the only per-instance state, so
 * setCommandList must run before the URL is read if commands are to be sent. Transport settings
 * are fixed: request type 1, timeouts 10 and 20, and no headers, settings or body.
 */
package com.tallerel.sdk.common.base;

import android.content.Context;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.http.RequestPackage;
import com.tallerel.framework.utils.MD5Util;
import com.tallerel.framework.utils.NetWorkUtil;
import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.framework.utils.UrlEncodeUtil;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.floatwindow.OaidHelper;
import com.tallerel.sdk.common.user.UserSession;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonRequestPackage implements RequestPackage {

    /**
     * Commands to send, each table becoming one JSON object in the array. While this is null, no
     * "params" entry is added and the signature is computed over the initial jsons value.
     */
    private ArrayList<Hashtable<String, Object>> commandList;

    @Override
    public String getGetRequestParams() {
        // Common fields go in first, and the map keeps insertion order, so they come before
        // "params" and "sign" in the query.
        LinkedHashMap<String, Object> params = buildCommonParams();
        String jsons = "";
        if (commandList != null && commandList.size() >= 0) {
            int size = commandList.size();
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < size; i++) {
                    Hashtable<String, Object> cmdParams = commandList.get(i);
                    JSONObject jsonObj = new JSONObject();
                    Set<String> keys = cmdParams.keySet();
                    for (String key : keys) {
                        // A key that a command also carries is dropped from the common fields, so
                        // it is sent only inside the JSON and not twice. For example, a command
                        // holding "userid" removes the top-level userid.
                        params.remove(key);
                        jsonObj.put(key, cmdParams.get(key));
                    }
                    jsonArray.put(jsonObj);
                }
                // If building the array throws before this line, jsons keeps its initial value,
                // and both "params" and "sign" are built from that.
                jsons = jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The JSON is URL-encoded for the query, but the signature below is taken over the
            // unencoded text.
            params.put("params", UrlEncodeUtil.encode(jsons));
        }

        // The signature is the MD5 of app key, app id, channel id and raw JSON joined in that
        // order. Any change to that order or to the JSON text changes the sign.
        String sign = MD5Util.getMd5(SdkManager.getAppKey() + SdkManager.getAppId() + SdkManager.getChannelId() + jsons);
        params.put("sign", UrlEncodeUtil.encode(sign));

        // Passing true gives a leading "?", so the result can be appended straight to the base
        // URL.
        String str = buildQuery(true, params);

        LogUtil.d("request", getBaseUrl() + str);
        return str;
    }

    /**
     * 拼接请求参数
     */
    public static String buildQuery(boolean isAddPreSign, LinkedHashMap<String, Object> params) {
        // Values are written as given, with no encoding here, so callers encode the ones that need
        // it. A null or empty map yields "" with no separator. For example, {a=1, b=2} with true
        // gives "?a=1&b=2", and with false gives "&a=1&b=2".
        if (params != null && params.size() > 0) {

            StringBuilder sb = new StringBuilder();
            sb.append(isAddPreSign ? "?" : "&");
            Set<String> paramsNames = params.keySet();
            for (String key : paramsNames) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
            // Removes the trailing "&" that the loop leaves after the last pair.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return "";
    }

    /**
     * 构建通用请求参数
     */
    public static LinkedHashMap<String, Object> buildCommonParams() {
        // Each call reads app, device, advertising-id and network values afresh from the SDK
        // helpers. Only imei2, imei3, androidid and token are URL-encoded here, and the rest go
        // through buildQuery as they are.
        Context context = SdkManager.getAppContext();
        LinkedHashMap<String, Object> commonParam = new LinkedHashMap<String, Object>();

        commonParam.put("platform", 1);
        commonParam.put("appid", SdkManager.getAppId());
        commonParam.put("imei", DeviceUtil.getImei(context));
        commonParam.put("imei2", UrlEncodeUtil.encode(DeviceUtil.getImei2(context)));
        commonParam.put("imei3", UrlEncodeUtil.encode(DeviceUtil.getImei3(context)));
        commonParam.put("androidid", UrlEncodeUtil.encode(AccountHelper.getAndroidId(context)));
        commonParam.put("oaid", SdkManager.getOaid());
        commonParam.put("vaid", OaidHelper.getInstance().getVaid());
        commonParam.put("aaid", OaidHelper.getInstance().getAaid());
        commonParam.put("model", DeviceUtil.getDeviceModel());
        commonParam.put("nettype", NetWorkUtil.getNetworkType());
        commonParam.put("sdkversioncode", String.valueOf(117));
        commonParam.put("sdkversionname", "1.1.7");
        commonParam.put("appversioncode", String.valueOf(DeviceUtil.getAppVersionCode()));
        commonParam.put("appversionname", DeviceUtil.getAppVersionName());
        commonParam.put("channelid", SdkManager.getChannelId());
        commonParam.put("sdktype", 0);
        commonParam.put("sdkid", 10000);
        commonParam.put("reyunmid", AccountHelper.getMid());

        // Session fields are added only when non-empty, so with no user session none of them are
        // sent.
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            commonParam.put("userid", UserSession.getUserId());
        }
        if (!TextUtils.isEmpty(UserSession.getUserName())) {
            commonParam.put("username", UserSession.getUserName());
        }
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            // The token is RSA-encrypted and then URL-encoded before being placed in the query.
            commonParam.put("token", UrlEncodeUtil.encode(RSAUtil.getRSAEncrypt(UserSession.getToken())));
        }
        if (!TextUtils.isEmpty(UserSession.getSubAccountId())) {
            commonParam.put("altid", UserSession.getSubAccountId());
        }
        if (!TextUtils.isEmpty(UserSession.getChannelId())) {
            commonParam.put("userchannelid", UserSession.getChannelId());
        }
        return commonParam;
    }

    /**
     * Keeps the caller's list reference, so changes made to it before the URL is built are sent.
     */
    public void setCommandList(ArrayList<Hashtable<String, Object>> requestList) {
        this.commandList = requestList;
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public Hashtable<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    public Hashtable<String, String> getSettings() {
        return null;
    }

    @Override
    public RequestBody getPostRequestBody() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        // Every call rebuilds the parameters, re-reads device and session values, and logs the
        // resulting URL.
        return getBaseUrl() + getGetRequestParams();
    }

    @Override
    public int getConnTimeOut() {
        return 10;
    }

    @Override
    public int getDataTimeOut() {
        return 20;
    }
}
