/*
 * Stand-in for android.support.v4.app.FragmentTransaction of the Android support library, which
 * this build does not take from a registry: hands on to the platform's own
 * android.app.FragmentTransaction.
 */
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }

    /**
     * Needs API 24 here; the support library's version also works on older releases.
     */
    public void commitNowAllowingStateLoss() {
        transaction.commitNowAllowingStateLoss();
    }
}
