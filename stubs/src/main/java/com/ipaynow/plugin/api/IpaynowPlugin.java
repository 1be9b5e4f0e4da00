/*
 * Stand-in for com.ipaynow.plugin.api.IpaynowPlugin of the Ipaynow pay plugin, which no registry
 * here serves: no payment is made; pay answers respCode "02" (cancelled) on the main thread,
 * unless a test has set another answer with setRespCode. A paid answer ("00") first opens the pay
 * data's notify_url, as Ipaynow's notice to the seller's server.
 */
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import java.net.HttpURLConnection;
import java.net.URL;

public class IpaynowPlugin {

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static String respCode = "02";
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void setRespCode(String code) {
        respCode = code;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(final String payData) {
        final ReceivePayResult target = receiver;
        if (target == null) return;
        final ResponseParams resp = new ResponseParams();
        resp.respCode = respCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int at = payData == null ? -1 : payData.indexOf("notify_url=");
                if ("00".equals(resp.respCode) && at >= 0) {
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(payData.substring(at + 11)).openConnection();
                        c.getResponseCode();
                        c.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.onIpaynowTransResult(resp);
                    }
                });
            }
        }).start();
    }
}
