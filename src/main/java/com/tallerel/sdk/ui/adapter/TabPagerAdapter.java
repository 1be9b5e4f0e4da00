/*
 * Serves ViewPager pages and tab titles from a list and an array given to setData. Until setData
 * is called, the pager reports zero pages.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(ArrayList<Fragment> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for an empty or unset list; otherwise the position must lie within the
        // list.
        return (fragments != null && fragments.size() > 0) ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类实现，页面不被销毁
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public String getTitle(int index) {
        // There may be fewer titles than fragments. For example, with three fragments and two
        // titles, page 2 gets an empty title.
        return titles != null && index < titles.length ? titles[index] : "";
    }
}
