/*
 * Stand-in for android.support.v4.view.ViewPager of the Android support library, which this build
 * does not take from a registry: keeps the adapter's pages within the offscreen limit of the
 * current one, shows only the current page, moves a page on a horizontal swipe and reports page
 * changes.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int current;
    private int offscreenPageLimit = 1;
    private final SparseArray<Object> items = new SparseArray<Object>();
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private final int touchSlop;
    private float downX;
    private float downY;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            this.adapter.finishUpdate(this);
        }
        items.clear();
        this.adapter = adapter;
        current = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Unlike the library's ViewPager, which scrolls to the new page, this jumps at once and hides
     * every other page view; listeners get onPageSelected and one onPageScrolled with offset 0,
     * and onPageScrollStateChanged is never called.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) return;
        current = item;
        populate();
        for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
            l.onPageSelected(item);
            l.onPageScrolled(item, 0f, 0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void populate() {
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position >= count || Math.abs(position - current) > offscreenPageLimit) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        int last = Math.min(count - 1, current + offscreenPageLimit);
        for (int position = Math.max(0, current - offscreenPageLimit); position <= last; position++) {
            if (items.get(position) == null) items.put(position, adapter.instantiateItem(this, position));
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    private void showCurrent() {
        Object page = items.get(current);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? View.VISIBLE : View.GONE);
        }
    }

    /** A fragment page's view arrives after instantiateItem, when its FragmentManager adds it. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) showCurrent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A swipe moves at most one page, chosen on release by distance past the touch slop alone;
        // the library's ViewPager drags pages with the finger and also weighs fling speed.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) setCurrentItem(current + (dx < 0 ? 1 : -1));
        }
        return adapter != null;
    }
}
