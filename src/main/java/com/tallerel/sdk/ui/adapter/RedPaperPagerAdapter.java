/*
 * PagerAdapter that builds one RedPaperListView per page in instantiateItem and removes it in
 * destroyItem. Each page pairs the type and the item list at the same position. The page count is
 * types.size(). The page view itself is the key object, which isViewFromObject compares by
 * identity.
 */
package com.tallerel.sdk.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.ui.redpacket.RedPaperListView;

import java.util.List;

/**
 * One RedPaperListView page per red packet type; types and items are matched by index.
 */
public class RedPaperPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> types;
    /**
     * Read by position alongside types. If it has fewer entries than types, creating a page past
     * its end throws IndexOutOfBoundsException.
     */
    private List<List<RedPaperInfo>> items;

    public RedPaperPagerAdapter(Context context, List<Integer> types, List<List<RedPaperInfo>> items) {
        this.context = context;
        this.types = types;
        this.items = items;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built each time the pager asks, so a page scrolled away and back is
        // rebuilt from the lists.
        View page = new RedPaperListView(context, items.get(position), types.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
