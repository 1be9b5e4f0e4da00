/*
 * Base list activity that wires a RecyclerView and SwipeRefreshLayout from the common list layout
 * into a RecyclerViewHelper and forwards the list presenter's callbacks to it. After the title
 * activity's onCreate has run, setupViews looks up the views, builds the adapter and helper from
 * the overridable factory methods and, by default, loads the first page when the list is empty.
 * Each presenter callback maps to one helper call and is ignored while the helper is still null.
 */
package com.tallerel.sdk.common.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.RecyclerViewHelper;

import java.util.List;

/**
 * 基础列表Activity
 */
public abstract class BaseListActivity<P extends ListPresenter, M> extends BaseTitleActivity<P>
        implements ListPresenter.ListView<M> {

    protected RecyclerView recyclerView;

    protected SwipeRefreshLayout refreshLayout;

    protected RecyclerViewHelper<M> listHelper;

    protected BaseRecyclerAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityCommonList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupViews needs the views to be findable, so it runs only after the parent onCreate has
        // finished.
        super.onCreate(savedInstanceState);
        setupViews();
    }

    protected void setupViews() {
        //setup views
        recyclerView = findViewById(ResourceIds.IdRes.recyclerView);
        refreshLayout = findViewById(ResourceIds.IdRes.layoutRefresh);

        // createAdapter runs first because bindAdapter needs it; the defaults pass null for the
        // decoration, header, empty view and empty text.
        adapter = createAdapter();
        listHelper = RecyclerViewHelper.create(this, this, mPresenter, recyclerView)
                .setLayoutAndDecoration(createLayoutManager(), createItemDecoration())
                .bindAdapter(adapter, isPullToRefreshEnabled(), isLoadMoreEnabled())
                .setRefreshLayout(refreshLayout)
                .addHeaderView(createHeaderView())
                .setEmptyView(createEmptyView())
                .setEmptyTips(getEmptyMessage());
        // Returning false from shouldAutoLoad leaves the list empty until something else starts a
        // load.
        if (shouldAutoLoad()) {
            listHelper.loadFirstPageIfEmpty();
        }
    }

    protected boolean shouldAutoLoad() {
        return true;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return RecyclerViewHelper.createLayoutManager(true);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected View createEmptyView() {
        return null;
    }

    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected View createHeaderView() {
        return null;
    }

    protected String getEmptyMessage() {
        return null;
    }

    @Override
    public void onRefreshStart() {
        // listHelper is null until setupViews has run, so a callback arriving earlier does
        // nothing.
        if (listHelper != null) {
            listHelper.showLoadingState();
        }
    }

    @Override
    public void onPageLoaded(List<M> list, boolean isAllLoaded) {
        if (listHelper != null) {
            listHelper.appendData(list, isAllLoaded);
        }
    }

    @Override
    public void onListEmpty() {
        if (listHelper != null) {
            listHelper.showRefreshError();
        }
    }

    @Override
    public void onRefreshed(List<M> list, boolean isAllLoaded) {
        if (listHelper != null) {
            listHelper.refreshData(list, isAllLoaded);
        }
    }

    @Override
    public void onPageError(int pageIndex) {
        if (listHelper != null) {
            listHelper.showLoadError(pageIndex);
        }
    }

    /**
     * No-op by default; subclasses override it to react to a single item change.
     */
    @Override
    public void onItemUpdated(int position, M item) {

    }

    /**
     * Called once per setupViews, before the helper exists, and bound into it with the refresh and
     * load-more flags.
     */
    protected abstract BaseRecyclerAdapter createAdapter();

}
