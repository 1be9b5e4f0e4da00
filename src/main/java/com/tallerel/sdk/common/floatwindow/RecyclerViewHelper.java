/*
 * Connects a RecyclerView list to a ListPresenter: builder-style setters configure layout,
 * pull-to-refresh and a load-more wrapper around the adapter, and later calls feed results back
 * in. Header, empty view and empty tips take effect only after bindAdapter or
 * bindAdapterWithLoadMore has created the wrapper. Page requests go to presenter.loadPage or
 * presenter.refresh. Loaded pages arrive through refreshData or appendData, which also hide the
 * status view, enable pull-to-refresh and set the has-more flag; failures arrive through
 * showRefreshError or showLoadError.
 */
package com.tallerel.sdk.common.floatwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.ui.widget.loadmore.LoadMoreView;
import com.tallerel.sdk.ui.widget.loadmore.LoadMoreWrapper;

import java.util.List;

public class RecyclerViewHelper<M> {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private LoadMoreView loadMoreWrapper;
    private SwipeRefreshLayout refreshLayout;
    private StatusViewHelper statusViewHelper;

    private ListPresenter.ListView viewCallback;
    private ListPresenter presenter;
    private Context context;

    public static RecyclerViewHelper create(Context context, ListPresenter.ListView viewCallback, ListPresenter presenter, RecyclerView recyclerView) {
        return new RecyclerViewHelper(context, viewCallback, presenter, recyclerView);
    }

    public RecyclerViewHelper(Context context, ListPresenter.ListView viewCallback, ListPresenter presenter, RecyclerView recyclerView) {
        this.context = context;
        this.viewCallback = viewCallback;
        this.presenter = presenter;
        this.recyclerView = recyclerView;
        // The status helper covers the RecyclerView itself, so loading and error screens stand in
        // for the list.
        this.statusViewHelper = new StatusViewHelper(this.recyclerView);
    }

    public RecyclerViewHelper setLayoutAndDecoration(RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decoration) {
        // Does nothing when the view or context is null; a null manager or decoration is skipped,
        // and each call adds another decoration rather than replacing one.
        if (recyclerView == null || context == null) return this;
        if (manager != null) {
            recyclerView.setLayoutManager(manager);
        }
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        return this;
    }

    public RecyclerViewHelper setRefreshLayout(SwipeRefreshLayout layout) {
        if (layout == null) return this;
        this.refreshLayout = layout;
        // Pull-to-refresh starts disabled and is enabled by finishLoading after a page arrives, so
        // a refresh cannot start before the initial data.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_purple);
        // The spinner moves from offset 0 to 250 px from the top.
        refreshLayout.setProgressViewOffset(false, 0, 250);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.refresh();
                }
            }
        });
        return this;
    }

    public RecyclerViewHelper addHeaderView(View header) {
        // A no-op until a bind method has set loadMoreWrapper, so call it after binding.
        if (loadMoreWrapper == null || header == null) return this;
        loadMoreWrapper.addHeaderView(header);
        return this;
    }

    public RecyclerViewHelper setEmptyView(View emptyView) {
        if (loadMoreWrapper == null || emptyView == null) return this;
        loadMoreWrapper.setEmptyView(emptyView);
        return this;
    }

    public RecyclerViewHelper setEmptyTips(String text) {
        if (loadMoreWrapper == null || TextUtils.isEmpty(text)) return this;
        loadMoreWrapper.setEmptyTips(text);
        return this;
    }

    /**
     * Each load-more event asks the presenter for adapter.getNextPageIndex(), so the adapter's own
     * paging state decides which page is requested.
     */
    public RecyclerViewHelper bindAdapter(final BaseRecyclerAdapter adapter, boolean autoLoadMore, boolean showNoMoreData) {
        bindAdapterWithLoadMore(adapter, new LoadMoreView.LoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreView.LoadMoreState state) {
                if (presenter != null) {
                    // Load-more asks the presenter for the adapter's next page index through
                    // loadPage.
                    presenter.loadPage(adapter.getNextPageIndex());
                }
            }
        }, autoLoadMore, showNoMoreData);
        return this;
    }

    public RecyclerViewHelper bindAdapterWithLoadMore(BaseRecyclerAdapter adapter,
                                                      LoadMoreView.LoadMoreListener listener, boolean autoLoadMore, boolean showNoMoreData) {
        // The load-more listener is registered only when autoLoadMore is true; showNoMoreData is
        // applied either way.
        if (recyclerView == null || adapter == null) return this;
        this.adapter = adapter;
        LoadMoreWrapper loadMoreWrapper = LoadMoreWrapper.with(this.adapter);
        if (autoLoadMore) {
            loadMoreWrapper.setLoadMoreEnabled(true);
            loadMoreWrapper.setLoadMoreListener(listener);
        }
        loadMoreWrapper.setShowNoMore(showNoMoreData);
        // The wrapper attaches itself to the RecyclerView, and the returned view is kept for
        // has-more updates and for the header and empty setters.
        this.loadMoreWrapper = loadMoreWrapper.into(recyclerView);
        // Item clicks are forwarded to viewCallback.onItemUpdated with the clicked position and
        // item.
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<M>() {
            @Override
            public void onItemClicked(int position, M data) {
                if (viewCallback != null) {
                    viewCallback.onItemUpdated(position, data);
                }
            }
        });
        return this;
    }

    public RecyclerViewHelper loadFirstPageIfEmpty() {
        // Requests a page only while the adapter holds zero items, so a retry after data has
        // arrived does nothing.
        if (presenter != null && adapter != null && adapter.getItemCount() == 0) {
            presenter.loadPage(adapter.getNextPageIndex());
        }
        return this;
    }

    /**
     * Replaces the adapter contents and stops the refresh spinner; noMoreData=true turns off
     * further load-more.
     */
    public void refreshData(List<M> datas, boolean noMoreData) {
        finishLoading(noMoreData);
        if (adapter != null) {
            adapter.refreshAllData(datas);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Adds a page to the end of the adapter without touching the refresh spinner.
     */
    public void appendData(List<M> datas, boolean noMoreData) {
        finishLoading(noMoreData);
        if (adapter != null) {
            adapter.showMoreData(datas);
        }
    }

    private void finishLoading(boolean noMoreData) {
        if (statusViewHelper != null) {
            statusViewHelper.hideState();
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setHasMore(!noMoreData);
        }
    }

    public void showLoadingState() {
        if (statusViewHelper != null) {
            statusViewHelper.showLoadingWithText("正在加载中...");
        }
    }

    public void showRefreshError() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        ToastUtil.show("刷新失败");
    }

    /**
     * When page 1 fails there is nothing to show, so a full error view is shown whose click
     * retries through loadFirstPageIfEmpty; for a later page, e.g. 3, only has-more is set back to
     * true so load-more can request it again.
     */
    public void showLoadError(int pageIndex) {
        if (statusViewHelper != null) {
            if (pageIndex == 1) {
                statusViewHelper.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFirstPageIfEmpty();
                    }
                });
            } else {
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.setHasMore(true);
                }
            }
        }
    }

    public static int getListLayoutRes() {
        return ResourceIds.LayoutRes.xwFragmentCommonList;
    }

    /**
     * Built with the SDK app context rather than the helper's context; vertical=false gives a
     * horizontal list.
     */
    public static RecyclerView.LayoutManager createLayoutManager(boolean vertical) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(SdkManager.getAppContext());
        layoutManager.setOrientation(vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }
}
