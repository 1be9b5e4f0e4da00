/*
 * Writes to the Android log under one tag. warn and error always write, while info writes only
 * when the static debug flag is set.
 */
package app.common;

import android.util.Log;

public class Logger {

    private static final String TAG = "app.net";
    /** Info lines are written only in debug. */
    public static boolean debug;

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
