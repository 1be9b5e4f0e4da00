/*
 * Shows toast messages from any thread by posting them to a handler on the main looper. The
 * handler drops a repeat of the text shown last if it comes less than 2 seconds after that one.
 * sLastMsg and sLastShowTime are touched only inside handleMessage, so they are read and written
 * on the main thread alone.
 */
package com.tallerel.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tallerel.framework.FwManager;

/**
 * 吐司消息相关工具
 */
public class ToastUtil {

    private static Handler sHandler;

    private static String sLastMsg;

    private static long sLastShowTime;

    private static final int MSG_SHOW_MESSAGE = 1;

    public static void show(int resId) {
        show(FwManager.getContext().getString(resId));
    }

    public static void show(String message) {
        // Callable from background threads; the toast itself is created later on the main thread.
        sHandler.obtainMessage(MSG_SHOW_MESSAGE, message).sendToTarget();
    }

    static {
        // 异步显示
        sHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SHOW_MESSAGE) {
                    String message = (String) msg.obj;

                    // 之前有没有显示过这条
                    // 显示的时间是否大于2s
                    if (TextUtils.equals(message, sLastMsg) &&
                            (System.currentTimeMillis() - sLastShowTime < 2000)) {
                        // Example: "Saved" shown at 0 ms and sent again at 1500 ms is dropped
                        // here, while at 2100 ms it shows; any different text always shows.
                        return;
                    }

                    Toast.makeText(
                            FwManager.getContext(),
                            message, Toast.LENGTH_SHORT).show();

                    // Only a message that is actually shown updates these, so a dropped repeat
                    // does not push the 2-second window forward.
                    sLastMsg = message;
                    sLastShowTime = System.currentTimeMillis();
                }
            }
        };
    }
}
