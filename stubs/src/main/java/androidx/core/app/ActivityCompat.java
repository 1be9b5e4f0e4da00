/*
 * Stand-in for androidx.core.app.ActivityCompat of AndroidX core, which this build does not take
 * from a registry: hands on to the platform's own permission request.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23, unlike the library, which also serves older releases.
        activity.requestPermissions(permissions, requestCode);
    }
}
