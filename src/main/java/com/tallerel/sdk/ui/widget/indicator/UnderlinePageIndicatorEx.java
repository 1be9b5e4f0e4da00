/*
 * Draws a filled bar one page-width wide under the selected page's share of the view width.
 * Nothing is drawn until setViewPager supplies a pager whose adapter has at least one page. The
 * page callbacks arrive from TabPageIndicator. They write currentPage and positionOffset and
 * invalidate; onDraw reads both to place the bar. The colour comes from a styled attribute, and
 * the bar height comes from setLineHeight.
 */
package com.tallerel.sdk.ui.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.tallerel.sdk.common.device.ResourceIds.AttrRes;
import com.tallerel.sdk.common.device.ResourceIds.StyleableRes;

/**
 * Line under the selected page's share of the width. Page events come from the TabPageIndicator it
 * is set on; setViewPager gives it the pager for the page count.
 */
public class UnderlinePageIndicatorEx extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Left page of the current position; together with positionOffset it sets where the bar
     * starts.
     */
    private int currentPage;
    private float positionOffset;
    /**
     * Bar height in pixels; 0 makes the bar fill the whole view height.
     */
    private float lineHeight;
    /**
     * When false, onPageScrolled is ignored and only onPageSelected moves the bar.
     */
    private boolean followScroll = true;

    public UnderlinePageIndicatorEx(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.xwUnderlinePageIndicatorArray,
                AttrRes.vpiUnderlinePageIndicatorStyle, 0);
        // Falls back to a fixed colour when the attribute is not set.
        paint.setColor(a.getColor(StyleableRes.xwUnderlinePageIndicatorSelectedColor, 0xFF33B5E5));
        a.recycle();
    }

    /**
     * @param dp line height in dp; 0 fills the view's height
     */
    public void setLineHeight(float dp) {
        // Converts to pixels. For example, 2 dp at density 3 gives a 6 px bar.
        lineHeight = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /**
     * false moves the line only when a page is selected, not while the pages scroll.
     */
    public void setFollowScroll(boolean followScroll) {
        this.followScroll = followScroll;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Takes the pager's current page but leaves positionOffset as it was.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        // Example: width 300 with 3 pages gives 100 per page; page 1 at offset 0.5 draws from 150
        // to 250.
        float pageWidth = (float) getWidth() / viewPager.getAdapter().getCount();
        float left = (currentPage + positionOffset) * pageWidth;
        // Example: height 40 with lineHeight 6 gives top 34. A lineHeight of 0 gives top 0,
        // filling the height.
        float top = lineHeight > 0 ? getHeight() - lineHeight : 0;
        canvas.drawRect(left, top, left + pageWidth, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (followScroll) {
            currentPage = position;
            this.positionOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Zeroing the offset snaps the bar to the selected page's slot.
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
