package com.tallerel.sdk.ui.widget.loadmore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds;

/**
 * Adapter around a list adapter: a header view on top, an empty view while the list is empty, and
 * a footer that loads the next page when it is bound or tells that no more pages exist.
 */
public class LoadMoreView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative ids, so the list adapter's own view types must not use these four values.
     */
    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_EMPTY = -1002;
    private static final int TYPE_FOOTER_LOADING = -1003;
    private static final int TYPE_FOOTER_NO_MORE = -1004;

    public interface LoadMoreListener {
        void onLoadMore(LoadMoreState state);
    }

    /**
     * What the footer shows.
     */
    public enum LoadMoreState {
        LOADING, NO_MORE
    }

    private final Context context;
    private final RecyclerView.Adapter adapter;
    private final boolean loadMoreEnabled;
    private final boolean showNoMore;
    private final LoadMoreListener listener;
    private View headerView;
    private View emptyView;
    private boolean hasMore = true;
    /** Set when the listener is asked for a page, cleared by setHasMore when the page is in. */
    private boolean loading;

    /**
     * Package-private; LoadMoreWrapper.into builds it.
     */
    LoadMoreView(Context context, RecyclerView.Adapter adapter, boolean loadMoreEnabled, boolean showNoMore,
                 LoadMoreListener listener) {
        this.context = context;
        this.adapter = adapter;
        this.loadMoreEnabled = loadMoreEnabled;
        this.showNoMore = showNoMore;
        this.listener = listener;
        // Only onChanged is forwarded. Item-range notifications from the list adapter do not reach
        // this adapter, so the list must call notifyDataSetChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    /**
     * Sets the tips of the empty view, first inflating the default one when none is set.
     */
    public void setEmptyTips(String text) {
        if (emptyView == null) {
            // Inflated without a parent, so the layout's root layout params are dropped.
            emptyView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.xwViewLoadEmpty, null);
        }
        ((TextView) emptyView.findViewById(ResourceIds.IdRes.tvEmptyTips)).setText(text);
        notifyDataSetChanged();
    }

    /**
     * Called when a page is in or failed, before the list adapter gets the page. Only a change to
     * no-more redraws here; otherwise the list's own redraw binds the footer, so the footer neither
     * asks before the page is in nor asks again at once after a failed page.
     */
    public void setHasMore(boolean hasMore) {
        loading = false;
        // Only a change from more to none redraws; true to true, false to false and false to true
        // leave the list as it is.
        boolean toNoMore = this.hasMore && !hasMore;
        this.hasMore = hasMore;
        if (toNoMore) {
            notifyDataSetChanged();
        }
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    /** The footer shows only below items, never under the empty view. */
    private LoadMoreState footerState() {
        // An empty list gets no footer, so no page is asked for while the list is empty.
        if (adapter.getItemCount() == 0) {
            return null;
        }
        if (hasMore) {
            return loadMoreEnabled ? LoadMoreState.LOADING : null;
        }
        return showNoMore ? LoadMoreState.NO_MORE : null;
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        if (count == 0 && emptyView != null) {
            count = 1;
        }
        // With a header, 10 items and the loading footer, this gives 12; an empty list with a
        // header and an empty view gives 2; an empty list with no empty view gives only the
        // header.
        return headerCount() + count + (footerState() == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int index = position - headerCount();
        // While the list is empty, every position after the header is the empty row.
        if (adapter.getItemCount() == 0) {
            return TYPE_EMPTY;
        }
        if (index < adapter.getItemCount()) {
            return adapter.getItemViewType(index);
        }
        // Any position past the list items is the footer.
        return footerState() == LoadMoreState.LOADING ? TYPE_FOOTER_LOADING : TYPE_FOOTER_NO_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = headerView;
        } else if (viewType == TYPE_EMPTY) {
            view = emptyView;
        } else if (viewType == TYPE_FOOTER_LOADING || viewType == TYPE_FOOTER_NO_MORE) {
            int layout = viewType == TYPE_FOOTER_LOADING ? ResourceIds.LayoutRes.xwViewFooterBase
                    : ResourceIds.LayoutRes.xwViewFooterBaseNoMore;
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        } else {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER_LOADING) {
            // The loading flag allows one request per page; only setHasMore clears it.
            if (!loading && listener != null) {
                loading = true;
                // asked after the bind, once the list adapter has counted the page it is showing
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMore(LoadMoreState.LOADING);
                    }
                });
            }
        } else if (viewType != TYPE_HEADER && viewType != TYPE_EMPTY && viewType != TYPE_FOOTER_NO_MORE) {
            // Removing the header offset gives the list adapter its own index.
            adapter.onBindViewHolder(holder, position - headerCount());
        }
    }
}
