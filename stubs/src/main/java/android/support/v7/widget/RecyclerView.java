/*
 * Stand-in for android.support.v7.widget.RecyclerView of the Android support library,
 * which no registry here serves: a scrolling list that creates, binds and shows every item of its
 * adapter again on each notify call, one item per row or, under a GridLayoutManager, spanCount
 * items per row.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private final LinearLayout content;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private OnScrollListener scrollListener;
    private int scrollState = SCROLL_STATE_IDLE;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    /** Only a size hint in the library; every notify rebuilds here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Decorations draw nothing here. */
    public void addItemDecoration(ItemDecoration decoration) {
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        content.removeAllViews();
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        content.setOrientation(span == 1 && layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).getOrientation() : LinearLayout.VERTICAL);
        if (adapter == null) return;
        int count = adapter.getItemCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View item = holder.itemView;
            // An adapter may hand out the same view again (a header or footer).
            if (item.getParent() instanceof ViewGroup) ((ViewGroup) item.getParent()).removeView(item);
            if (span == 1) {
                content.addView(item);
                continue;
            }
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                content.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            row.addView(item, new LinearLayout.LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1));
        }
        // Empty cells keep the last row's items in their columns.
        for (int i = count % span; i != 0 && i < span; i++) {
            row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            setScrollState(SCROLL_STATE_DRAGGING);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        return super.onTouchEvent(ev);
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        if (scrollListener != null) scrollListener.onScrollStateChanged(this, state);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<AdapterDataObserver>(observers)) o.onChanged();
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}
