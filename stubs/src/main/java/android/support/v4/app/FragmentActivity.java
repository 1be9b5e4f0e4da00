/*
 * Stand-in for android.support.v4.app.FragmentActivity of the Android support library, which this
 * build does not take from a registry: a plain Activity for the SDK's screens to extend, whose
 * support FragmentManager hands on to the platform's own.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
