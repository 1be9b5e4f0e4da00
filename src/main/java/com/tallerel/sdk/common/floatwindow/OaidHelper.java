/*
 * Fetches advertising identifiers through MdidSdkHelper and reports one success flag to a callback
 * on the main thread. init registers this object as the SDK listener and, unless the device is a
 * simulator, also posts a two-second timeout that reports failure; OnSupport copies the
 * identifiers and reports success. notifyResult marks the helper initialized, wakes threads
 * waiting on its monitor and posts the callback, which is cleared after its first run so only the
 * earliest result is delivered.
 */
package com.tallerel.sdk.common.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.DeviceUtil;

/**
 * OAID
 */

public class OaidHelper implements IIdentifierListener {

    public interface OaidCallback {
        void onResult(boolean isSuccess);
    }

    private OaidCallback callback;
    private boolean initialized;
    private String oaid;
    private String vaid;
    private String aaid;

    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                instance = new OaidHelper();
            }
        }
        return instance;
    }

    private static OaidHelper instance;

    public void init(Context cxt, OaidCallback callback) {
        this.callback = callback;

        if (DeviceUtil.isSimulator(SdkManager.getAppContext())) {
            notifyResult(false);
            return;
        }

        // new Handler() binds to the calling thread's Looper, so init must be called from a thread
        // that has one; the timeout runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyResult(false);
            }
        }, 2000);

        try {
            // Exceptions from SDK start-up are only logged; the timeout then reports false.
            MdidSdkHelper.InitSdk(cxt, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns "" instead of null when no identifier was received; getVaid and getAaid do the same.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) return "";
        return oaid;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) return "";
        return vaid;
    }

    public String getAaid() {
        if (TextUtils.isEmpty(aaid)) return "";
        return aaid;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {

        if (isSupport && idSupplier != null) {
            oaid = idSupplier.getOAID();
            vaid = idSupplier.getVAID();
            aaid = idSupplier.getAAID();

            // Whichever of the timeout and OnSupport comes first is delivered; callback is cleared
            // after use, so a later result posted before clearing finds it null and does nothing.
            notifyResult(true);
            return;
        }

        notifyResult(false);
    }

    private void notifyResult(final boolean isInitSuccess) {

        synchronized (this) {
            initialized = true;
            notifyAll();
        }

        if (this.callback != null) {
            final Handler mainHandle = new Handler(Looper.getMainLooper());
            mainHandle.post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) return;
                    callback.onResult(isInitSuccess);
                    callback = null;
                }
            });
        }
    }

}
