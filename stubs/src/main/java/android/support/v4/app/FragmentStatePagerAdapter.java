/*
 * Stand-in for android.support.v4.app.FragmentStatePagerAdapter of the Android support library,
 * which this build does not take from a registry: a PagerAdapter whose pages are fragments, added
 * into the ViewPager through the FragmentManager.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * destroyItem stays abstract here; the support library's version removes the fragment and saves
 * its state.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (!fragment.isAdded()) {
            if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
            curTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
