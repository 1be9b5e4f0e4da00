package com.tallerel.sdk.ui.widget.loadmore;

import android.support.v7.widget.RecyclerView;

/**
 * Builds a LoadMoreView around an adapter and sets it on a RecyclerView:
 * {@code LoadMoreWrapper.with(adapter)...into(recyclerView)}.
 */
public class LoadMoreWrapper {

    private final RecyclerView.Adapter adapter;
    /**
     * Both default to false, so neither footer is shown unless it is enabled.
     */
    private boolean loadMoreEnabled;
    private boolean showNoMore;
    /**
     * May stay null. The loading footer then still shows, but no page is asked for.
     */
    private LoadMoreView.LoadMoreListener listener;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    /**
     * Shows the loading footer while more pages exist and asks the listener for the next page.
     */
    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        return this;
    }

    public LoadMoreWrapper setLoadMoreListener(LoadMoreView.LoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the no-more footer once the last page is in.
     */
    public LoadMoreWrapper setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
        return this;
    }

    public LoadMoreView into(RecyclerView recyclerView) {
        // The settings are read now, so setters called after into do not affect the returned view.
        LoadMoreView loadMoreView = new LoadMoreView(recyclerView.getContext(), adapter, loadMoreEnabled, showNoMore, listener);
        // Replaces the RecyclerView's adapter. Keep the returned view so you can call setHasMore
        // on it.
        recyclerView.setAdapter(loadMoreView);
        return loadMoreView;
    }
}
