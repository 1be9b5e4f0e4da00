/*
 * Stand-in for android.support.v4.app.ActivityCompat of the Android support library, which no
 * registry here serves: hands on to the platform's own permission request.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
