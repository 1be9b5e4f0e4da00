/*
 * Stand-in for android.support.v4.widget.SwipeRefreshLayout of the Android support library, which
 * this build does not take from a registry: holds one child and, when that child is scrolled to its
 * top, reports a downward pull to its OnRefreshListener and shows a spinner until
 * setRefreshing(false).
 */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private ProgressBar spinner;
    private int spinnerColorRes;
    private int spinnerOffset;
    private float downY = -1;
    private final int touchSlop;
    private final int pullDistance;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The spinner takes the first colour. */
    public void setColorSchemeResources(int... colorResIds) {
        spinnerColorRes = colorResIds.length > 0 ? colorResIds[0] : 0;
    }

    /**
     * Only end is used, as a fixed shift of the spinner; the library also uses scale and start.
     */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        spinnerOffset = end;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing && spinner == null) {
            spinner = new ProgressBar(getContext());
            if (spinnerColorRes != 0) {
                spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(spinnerColorRes)));
            }
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        }
        if (spinner != null) {
            spinner.setTranslationY(spinnerOffset);
            spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
            spinner.bringToFront();
        }
    }

    private boolean canPull() {
        View target = getChildAt(0);
        return isEnabled() && !refreshing && target != null && target != spinner && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return canPull() && downY >= 0 && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Nothing moves while pulling, unlike the library's spinner, which follows the finger; a
        // refresh starts only on release more than 64 dp below the down point.
        if (!canPull()) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            if (downY >= 0 && ev.getY() - downY > pullDistance) {
                setRefreshing(true);
                if (listener != null) listener.onRefresh();
            }
            downY = -1;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return true;
    }
}
