/*
 * Stand-in for androidx.core.app.ActivityCompat of AndroidX core, which no registry here serves:
 * hands on to the platform's own permission request.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
