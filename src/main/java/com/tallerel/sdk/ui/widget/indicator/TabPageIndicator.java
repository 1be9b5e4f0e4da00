/*
 * Horizontal row of TextView tabs, one per page of the ViewPager given to setViewPager. That call
 * registers this view as page listener, rebuilds the tabs from the adapter's count and titles, and
 * selects the current page. Counts are kept by index in a SparseIntArray, so a rebuild shows them
 * again. Page events select the matching tab and are passed on to the underline indicator, if one
 * is set. That indicator still needs its own setViewPager for the page count. setTabMode must come
 * before setViewPager, because tab widths are fixed when the tabs are built.
 */
package com.tallerel.sdk.ui.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds.AttrRes;

/**
 * Row of page title tabs, each with an optional count; a tap selects the page. It passes the
 * pager's page events on to its underline indicator.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Tabs share the width equally. */
    private static final int MODE_FIXED = 1;

    /**
     * Null until setViewPager. Before then setTabCount only stores the count, because getChildAt
     * returns null and updateTabText stops.
     */
    private ViewPager viewPager;
    private UnderlinePageIndicatorEx underlineIndicator;
    /**
     * Defaults to 0, so unless it is set to 1, tabs size to their text.
     */
    private int tabMode;
    /**
     * Index to count; a missing index reads as 0, which shows the title alone.
     */
    private final SparseIntArray tabCounts = new SparseIntArray();

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 1 gives tabs of equal width; any other mode sizes each tab to its text. Set it before
     * setViewPager.
     */
    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
    }

    public void setUnderlineIndicator(UnderlinePageIndicatorEx underlineIndicator) {
        this.underlineIndicator = underlineIndicator;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Clears old tabs, so a second call rebuilds the row from the new pager's adapter.
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext(), null, AttrRes.vpiTabPageIndicatorStyle);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time, so the tap goes to the pager set most recently.
                    TabPageIndicator.this.viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly; for example, three tabs each get a
            // third.
            addView(tab, tabMode == MODE_FIXED ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Applies any count already stored for this index.
            updateTabText(i);
        }
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Shows count after the title of tab index; 0 shows the title alone.
     */
    public void setTabCount(int index, int count) {
        tabCounts.put(index, count);
        updateTabText(index);
    }

    private void updateTabText(int index) {
        TextView tab = (TextView) getChildAt(index);
        if (tab == null) {
            return;
        }
        CharSequence title = viewPager.getAdapter().getPageTitle(index);
        int count = tabCounts.get(index);
        // For example, title "Gifts" with count 3 shows "Gifts(3)". A count of 0 or below shows
        // "Gifts".
        tab.setText(count > 0 ? title + "(" + count + ")" : title);
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Marks exactly one tab selected when position is in range, and none otherwise.
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without an underline indicator, scroll events are dropped and only selection changes
        // affect the tabs.
        if (underlineIndicator != null) {
            underlineIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (underlineIndicator != null) {
            underlineIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (underlineIndicator != null) {
            underlineIndicator.onPageScrollStateChanged(state);
        }
    }
}
