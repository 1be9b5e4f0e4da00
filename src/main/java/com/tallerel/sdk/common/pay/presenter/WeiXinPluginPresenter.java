/*
 * Pays through a separate plugin app that is installed on demand, and gets the outcome back by
 * broadcast. pay() reads the plugin package, version code and download URL from the order's pay
 * data JSON. If that version is not installed, it downloads and installs the APK and tells the
 * view the plugin is ready; otherwise it starts the plugin's PayActivity with the pay data. The
 * static current field links the presenter to ResultReceiver, which maps a broadcast result to
 * view callbacks and then clears it.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.framework.download.core.IProgressListener;
import com.tallerel.framework.utils.FileUtil;
import com.tallerel.sdk.api2.PayOrderRequest;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.StoragePaths;
import com.tallerel.sdk.common.download.DownloadServiceManager;
import com.tallerel.sdk.common.floatwindow.InstallHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付插件 + 小程序支付
 */
public class WeiXinPluginPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    public static class PayPluginKeys {
        public static String ACTION_PAYTYPE_WX = "paytype.wx";
        public static String ACTION_PAYTYPE_WX_MINIPROGRAM = "paytype.wx.ipaynow.miniprogram";
        public static String EXTRA_PAYINFO = "payinfo";
    }

    /**
     * Each constructor sets this field, so the most recently created presenter receives results.
     * ResultReceiver ignores broadcasts while it is null and clears it after reporting a result.
     */
    public static WeiXinPluginPresenter current;

    public WeiXinPluginPresenter(PayView view, Activity activity, PayOrderRequest task) {
        super(view, activity, task);
        current = this;
    }

    @Override
    public void pay() {
        // Within pay() itself, loading is hidden only when a download finishes.
        mView.showLoading();
        String payData = task.getPayData();
        String orderId = task.getOrderId();
        int payType = task.getPayType();
        LogUtil.d("weixin plugin pay payData=" + payData);
        try {
            JSONObject jsonObject = new JSONObject(payData);
            String plugPackage = jsonObject.optString("plugpackage");
            String plugUrl = jsonObject.optString("plugurl");
            int plugCode = jsonObject.optInt("plugcode");
            // Missing keys give an empty package or URL and a code of 0. If the plugin is not
            // installed, an empty URL stops at the download-failed message.
            if (!DeviceUtil.isPackageVersionInstalled(plugPackage, plugCode)) {
                if (TextUtils.isEmpty(plugUrl)) {
                    mView.showMessage("下载支付插件失败");
                    return;
                }
                final String fileName = FileUtil.getFileName(plugUrl);
                DownloadServiceManager.startDownload(plugUrl, StoragePaths.apkDir + fileName, new IProgressListener() {
                    @Override
                    public void onProgressChanged(DownloadFile file, int state) {
                        // 5: download finished
                        if (state == 5) {
                            mView.hideLoading();
                            // The APK is installed from the same path it was downloaded to. The
                            // payment is not launched here; onPluginReady leaves the next step to
                            // the view.
                            InstallHelper.getInstance().install(StoragePaths.apkDir + fileName);
                            mView.onPluginReady();
                        }
                    }

                    @Override
                    public void onError(DownloadFile file, int errorCode) {
                        mView.showMessage("下载支付插件失败");
                    }
                });
            } else {
                launchPlugin(plugPackage, payType, payData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showMessage("支付失败(error:001)");
        }
    }

    private void launchPlugin(String plugPackage, int payType, String payData) {
        if (activity == null) {
            return;
        }
        String action = PayPluginKeys.ACTION_PAYTYPE_WX_MINIPROGRAM;
        // Type 16 uses the plain plugin action. Every other type, including 20, uses the
        // mini-program action.
        if (payType == 16) {
            action = PayPluginKeys.ACTION_PAYTYPE_WX;
        } else if (payType == 20) {
            action = PayPluginKeys.ACTION_PAYTYPE_WX_MINIPROGRAM;
        }
        // The target class is the plugin package plus ".PayActivity", so package "a.b" gives
        // "a.b.PayActivity". startActivity throws if that activity cannot be found.
        ComponentName cn = new ComponentName(plugPackage, plugPackage + ".PayActivity");
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(PayPluginKeys.EXTRA_PAYINFO, payData);
        intent.setPackage(activity.getPackageName());
        intent.setComponent(cn);
        activity.startActivity(intent);
        LogUtil.d("weixin plugin pay called plugin");
    }

    public static class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (current == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "pay.weixin.plugin.payresult")) {
                // A missing resultCode reads as -3 and lands in the failure branch. 0 is success
                // and -2 is cancel.
                int resultCode = intent.getIntExtra("resultCode", -3);
                String resultMsg = intent.getStringExtra("resultMsg");
                LogUtil.d("weixin plugin pay onReceive resultCode=" + resultCode + " resultMsg=" + resultMsg);
                if (resultCode == 0) {
                    current.mView.onPaySuccess();
                } else if (resultCode == -2) {
                    current.mView.onPayCancel();
                } else {
                    current.mView.showMessage("支付失败");
                }
                current = null;
            } else if (TextUtils.equals(action, "pay.weixin.ipaynow.miniprogram.plugin.payresult")) {
                final String respCode = intent.getStringExtra("respCode");
                String errorCode = intent.getStringExtra("errorCode");
                final String errorMsg = intent.getStringExtra("errorMsg");
                LogUtil.d("cysdk", "weixin miniprogram pay onReceive respCode=" + respCode + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
                // The host activity is finished first. The result is reported 500 ms later on a
                // Handler bound to the receiving thread's looper, and current is read and cleared
                // inside that delayed task.
                AccountHelper.finish(current.activity);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(respCode, "00")) {
                            current.mView.onPaySuccess();
                        } else if (TextUtils.equals(respCode, "02")) {
                            current.mView.onPayCancel();
                        } else {
                            current.mView.showMessage("支付失败");
                        }
                        current = null;
                    }
                }, 500);

            }
        }
    }
}
