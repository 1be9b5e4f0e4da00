/*
 * Stand-in for androidx.core.content.ContextCompat of AndroidX core, which this build does not take
 * from a registry: hands on to the platform's own permission check.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
