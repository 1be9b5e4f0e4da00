/*
 * Shows toasts from any thread by posting a message to a main-looper handler, which builds each
 * toast with the runtime context.
 */
package com.lorvetor.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lorvetor.sdk.core.SdkRuntime;

public class ToastUtils {

    /**
     * Created when the class loads; tied to the main looper, so each Toast is made and shown on
     * the main thread, whatever thread posted it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // The context is fetched when the toast is shown, not when the message is posted.
            Context context = SdkRuntime.getContext();
            switch (msg.what){
                case 1:
                    // Only a non-null String is shown; a null message is dropped without any
                    // error.
                    if(msg.obj != null && msg.obj instanceof String){
                        // arg1 carries the toast duration set by the caller.
                        Toast.makeText(context, (String)msg.obj, msg.arg1).show();
                    }
            }
        }
    };

    public static void showShortToast(String message)  {
        Message msg = handler.obtainMessage();
        msg.what =1;
        msg.arg1 = Toast.LENGTH_SHORT;
        msg.obj = message;

        // Only queues the message; the toast appears later, once the main thread handles it.
        msg.sendToTarget();

    }

    public static void showLongToast(String message){

        Message msg = handler.obtainMessage();
        msg.what =1;
        msg.arg1 = Toast.LENGTH_LONG;
        msg.obj = message;

        msg.sendToTarget();

    }
}
