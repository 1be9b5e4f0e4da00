/*
 * Stand-in for android.support.v4.app.Fragment of the Android support library, which this build
 * does not take from a registry: the platform's own android.app.Fragment, whose FragmentManager
 * does the work.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
