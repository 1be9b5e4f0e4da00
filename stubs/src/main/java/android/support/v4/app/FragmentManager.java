/*
 * Stand-in for android.support.v4.app.FragmentManager of the Android support library, which this
 * build does not take from a registry: hands on to the activity's own android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
