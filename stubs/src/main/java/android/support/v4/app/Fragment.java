/*
 * Stand-in for android.support.v4.app.Fragment of the Android support library, which no registry
 * here serves: the platform's own android.app.Fragment, whose FragmentManager does the work.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
