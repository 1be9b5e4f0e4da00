/*
 * Base response holder that keeps the success flag, message, code and raw bytes. setResponseData
 * treats a body starting with "{" as an error object and reads only its message. Any other
 * non-empty body goes to the subclass's parseBody. getMessage supplies fixed default text when no
 * message was set.
 */
package com.tallerel.sdk.common.base;

import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.http.ResponsePackage;

import org.json.JSONObject;

public abstract class ResultPackage implements ResponsePackage {

    protected boolean success;
    protected String message;
    protected byte[] rawData;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean isSuccess) {
        this.success = isSuccess;
    }

    public String getMessage() {
        // An empty message falls back to "result_ok" on success and to a fixed failure text
        // otherwise.
        if (TextUtils.isEmpty(message)) {
            if (isSuccess()) {
                return "result_ok";
            }
            return "连接失败";
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean hasNoData() {
        // rawData is stored even when it is an empty array, so only null counts as having no data.
        return rawData == null;
    }

    @Override
    public void setResponseData(byte[] rawData) {
        this.rawData = rawData;
        if (rawData != null && rawData.length > 0) {
            try {
                // Decoded with the platform default charset, since no charset is passed.
                String jsonStr = new String(this.rawData);

                LogUtil.d("response",jsonStr);
                if (!TextUtils.isEmpty(jsonStr)) {
                    // Any body that is a JSON object counts as a failure regardless of its fields;
                    // its message falls back to a fixed text when absent.
                    if (jsonStr.startsWith("{")) {
                        JSONObject job = new JSONObject(jsonStr);
                        setSuccess(false);
                        setMessage(job.optString("message", "网络请求失败"));
                    } else {
                        parseBody(jsonStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析不以 { 开头的响应内容
     */
    protected abstract void parseBody(String body);
}
