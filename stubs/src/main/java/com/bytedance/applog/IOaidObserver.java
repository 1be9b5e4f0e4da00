/*
 * Stand-in for com.bytedance.applog.IOaidObserver of the Bytedance (Toutiao) AppLog SDK, which no
 * registry here serves: receives the device's OAID.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
