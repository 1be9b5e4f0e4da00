/*
 * Sends a CommonRequestPackage and parses the reply as a JSON array of per-command results.
 * sendRequest clears the previous outcome and stops with a toast when offline. It then blocks
 * until OaidHelper reports initialisation, attaches the commands, and passes itself to
 * HttpClientExecutor as the receiver of the response. parseBody walks the results in order: code 1
 * goes to handleData, 200011 goes to showError and stops, and any other code goes to handleCode. A
 * handler returning false also stops the walk.
 */
package com.tallerel.sdk.common.base;

import com.tallerel.framework.http.HttpClientExecutor;
import com.tallerel.framework.utils.NetWorkUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.floatwindow.OaidHelper;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponsePackage extends ResultPackage {

    protected void sendRequest(CommonRequestPackage requestPackage, ArrayList<Hashtable<String, Object>> requestList) {
        // Resetting these first means an offline or failed call never reports the previous call's
        // result.
        success = false;
        message = null;
        rawData = null;

        if (!NetWorkUtil.isNetworkAvailable()) {
            String tips = "无网络连接，请检查网络配置";
            setMessage(tips);
            ToastUtil.show(tips);
            return;
        }

        // Waits on the helper's own monitor so that the OAID values read by buildCommonParams are
        // ready. The calling thread blocks until another thread notifies that object after
        // initialisation, and an interrupt is only logged before the wait resumes.
        synchronized (OaidHelper.getInstance()) {
            while (!OaidHelper.getInstance().isInitialized()) {
                try {
                    OaidHelper.getInstance().wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        requestPackage.setCommandList(requestList);
        HttpClientExecutor.request(requestPackage, this);
    }

    @Override
    protected void parseBody(String respJsonStr) {
        try {
            JSONArray jsonArray = new JSONArray(respJsonStr);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // Missing fields read as 0 or "", so an entry without a code is passed to
                // handleCode with code 0.
                int cmd = jsonObj.optInt("cmd");
                int code = jsonObj.optInt("code");
                String msg = jsonObj.optString("message");
                if (code == 1) {
                    String data = jsonObj.optString("data");
                    // The default handleData marks success and returns false, so only the first
                    // successful entry is processed unless a subclass returns true.
                    if (!handleData(cmd, data, msg)) {
                        return;
                    }
                } else {
                    if (code == 200011) {
                        showError(cmd, msg);
                        return;
                    }
                    if (!handleCode(cmd, code, msg)) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showError(int cmd, String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        setMessage(msg);
        setSuccess(true);
        return false;
    }

    protected boolean handleCode(int cmd, int code, String msg) {
        setCode(code);
        setMessage(msg);
        setSuccess(false);
        // Returning true continues the walk, so a later entry's code and message overwrite these.
        return true;
    }
}
