/*
 * A row of tab cells, each holding a title and a badge, with an underline that follows a pager.
 * setData stores the titles and counts, then buildTabs creates one cell per title, tagged with its
 * index, and the children tagged "title" and "num". onPageScrolled moves the underline by tabWidth
 * for each page and recolours the nearest tab. dispatchDraw paints optional dividers and that
 * underline. tabWidth is the view width split evenly unless a fixed width is given, and cell
 * clicks report their index to the listener.
 */
package com.tallerel.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;

public class SimpleViewPagerIndicator extends LinearLayout {

    private Paint indicatorPaint = new Paint();

    /**
     * A value of 0 or less selects the default underline, which spans the middle third of a tab.
     */
    private int indicatorWidth;
    private float indicatorOffset; //指示器的偏移量
    /**
     * Field initializers run before the constructor body, so these colours are already resolved
     * when the constructor applies them to the paints.
     */
    private int indicatorColor = getResources().getColor(ResourceIds.ColorRes.xwRedPaperRed);

    private Paint dividerPaint = new Paint();

    private boolean showDivider = false;
    private int tabCount;
    private int tabWidth;
    /**
     * Indexed once for each title in buildTabs, so it needs at least as many entries as titles.
     */
    private int[] badgeCounts;

    //字体
    private int titleSize = 12;
    /**
     * Text sizes are in dip, applied with COMPLEX_UNIT_DIP.
     */
    private int selectedTitleSize = 12;
    //字体颜色
    private int normalTitleColor = getResources().getColor(ResourceIds.ColorRes.xwCommonW1);
    private int selectedTitleColor = getResources().getColor(ResourceIds.ColorRes.xwRedPaperRed);

    private int normalNumColor = getResources().getColor(ResourceIds.ColorRes.xwCommonW1);
    private int selectedNumColor = getResources().getColor(ResourceIds.ColorRes.xwCommonW1);

    private int dividerColor = getResources().getColor(ResourceIds.ColorRes.xwCommonLine);

    private String[] titles;
    /**
     * 0 means tabs share the width evenly. A positive value is a fixed width in px that buildTabs
     * applies to each cell.
     */
    private int fixedTabWidth;
    private boolean showDotOnly;

    private OnIndicatorItemClickListener listener;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(DeviceUtil.dpToPx(2));
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(1);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, width 600 with 3 tabs gives 200. With no tabs, or with a fixed width,
        // tabWidth takes fixedTabWidth.
        if (tabCount > 0 && fixedTabWidth == 0) {
            tabWidth = w / tabCount;
        } else {
            tabWidth = fixedTabWidth;
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showDivider) {
            // One line at each boundary between tabs. With 3 tabs of 200 they fall at x=200 and
            // x=400.
            for (int i = 0; i < tabCount - 1; i++) {
                canvas.drawLine((i + 1) * tabWidth, 0, tabWidth * (i + 1), getHeight(), dividerPaint);
            }
        }
        canvas.save();
        // Moves the origin to the current tab's left edge, 2 px above the bottom, so the line
        // below is drawn at y 0.
        canvas.translate(indicatorOffset, getHeight() - 2);
        if (indicatorWidth > 0) {
            // Centres the line in the tab. With tabWidth 200 and indicatorWidth 60 it runs from 70
            // to 130.
            canvas.drawLine((tabWidth - indicatorWidth) / 2, 0, tabWidth / 2 + indicatorWidth / 2, 0, indicatorPaint);
        } else {
            // With tabWidth 200 this runs from 66 to 133 after integer division.
            canvas.drawLine(tabWidth / 3, 0, tabWidth * 2 / 3, 0, indicatorPaint);
        }
        canvas.restore();
    }

    /**
     * Only changes the width used for drawing. The cells get their layout width in buildTabs, so
     * this must be called before setData to size them.
     */
    public void setFixTabWidth(int fixTabWidth) {
        this.fixedTabWidth = fixTabWidth;
        tabWidth = fixedTabWidth;
    }

    //设置指示器的宽度
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    /**
     * 用于当滑动Viewpage时，对指示器的偏移量的改变
     */
    public void onPageScrolled(int position, float v) {
        if (tabCount == 0) {
            return;
        }

        // position 1 with v 0.5 and tabWidth 200 gives 300, halfway between tabs 1 and 2.
        // Math.round(1.5) is 2, so tab 2 is highlighted from the halfway point on.
        indicatorOffset = tabWidth * (position + v);

        for (int i = 0; i < titles.length; i++) {

            // Cells are tagged with Integer indexes and children with Strings, so these lookups do
            // not collide.
            LinearLayout ll = (LinearLayout) findViewWithTag(i);
            if (ll != null) {
                TextView tvTitle = (TextView) ll.findViewWithTag("title");
                TextView tvNum = (TextView) ll.findViewWithTag("num");


                tvTitle.setTextColor(i == Math.round(position + v) ? selectedTitleColor : normalTitleColor);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i == Math.round(position + v) ? selectedTitleSize : titleSize);
                tvNum.setTextColor(i == Math.round(position + v) ? selectedNumColor : normalNumColor);
            }
        }

        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private int dpToPx(float px) {
        float s = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 5 dp at density 2.75 gives 13.75+0.5,
        // truncated to 14.
        return (int) (px * s + 0.5f);
    }

    private void buildTabs() {
        // Each call rebuilds every cell, discarding the previous tabs.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        final int count = titles.length;
        // With weight 1 per cell and a weight sum equal to the count, each flexible cell gets
        // 1/count of the width. Fixed-width cells have no weight.
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            /**
             * ll
             *  tv_title
             *  tv_num
             */
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams llLp = new LayoutParams(fixedTabWidth, LayoutParams.MATCH_PARENT);
            if (fixedTabWidth <= 0) {
                llLp.weight = 1;
            }
            ll.setLayoutParams(llLp);
            ll.setGravity(Gravity.CENTER);
            addView(ll, llLp);
            ll.setTag(i);
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Unboxes the Integer tag set on the cell, so the listener receives the
                        // tab's index from 0.
                        listener.onItemClick((int) view.getTag());
                    }
                }
            });


            TextView tvTitle = new TextView(getContext());
            LayoutParams lpTv = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            tvTitle.setLayoutParams(lpTv);
            tvTitle.setTag("title");
            tvTitle.setTextColor(normalTitleColor);
            tvTitle.setText(titles[i]);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
            ll.addView(tvTitle);

            TextView tvNum = new TextView(getContext());
            LayoutParams tvNumLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            boolean hasBadge = showDotOnly;
            tvNumLp.bottomMargin = dpToPx(5);
            tvNum.setLayoutParams(tvNumLp);
            tvNum.setTag("num");
            tvNum.setTextColor(normalNumColor);
            // A count of 0 or less hides the badge.
            tvNum.setVisibility(badgeCounts[i] > 0 ? View.VISIBLE : View.GONE);
            tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            // Counts above 99 read "99+", so 150 shows as "99+". Dot mode shows no text.
            tvNum.setText(showDotOnly ? "" : (badgeCounts[i] > 99 ? "99+" : String.valueOf(badgeCounts[i])));
            tvNum.setBackgroundResource(showDotOnly ? ResourceIds.DrawableRes.xwShapeRoundRed : ResourceIds.DrawableRes.xwBgSimpleIndictorNum);
            // Dot mode makes a 5 dp square. Otherwise the badge is 10 dp high, at least 15 dp
            // wide, with 4 dp side padding.
            if (showDotOnly) {
                tvNum.setHeight(dpToPx(5));
                tvNum.setWidth(dpToPx(5));
            } else {
                tvNumLp.height = dpToPx(10);
                tvNum.setGravity(Gravity.CENTER);
                tvNum.setMinWidth(dpToPx(15));
                tvNum.setPadding(dpToPx(4), 0, dpToPx(4), 0);
            }
            ll.addView(tvNum);

        }
    }

    /**
     * Rebuilds the tabs on every call. The click listener field is read at click time, so it can
     * be set before or after this.
     */
    public void setData(String[] titles, int[] badgeCounts) {
        this.titles = titles;
        this.badgeCounts = badgeCounts;
        this.tabCount = titles.length;
        // onSizeChanged does not run again for a view already laid out, so the shared width is
        // set here too.
        if (tabCount > 0 && fixedTabWidth == 0) {
            tabWidth = getWidth() / tabCount;
        }
        buildTabs();
    }

    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener onIndicatorItemClickListener) {
        this.listener = onIndicatorItemClickListener;
    }

    public interface OnIndicatorItemClickListener {
        void onItemClick(int index);
    }

}
