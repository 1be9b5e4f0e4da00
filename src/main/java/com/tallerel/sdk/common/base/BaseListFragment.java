/*
 * Fragment version of the base list screen: the same RecyclerViewHelper wiring as the list
 * activity, started from onViewCreated and looking up views in the fragment's root view. The
 * layout comes from RecyclerViewHelper.getListLayoutRes through getLayoutResId. Presenter
 * callbacks are forwarded to the helper and ignored before it exists.
 */
package com.tallerel.sdk.common.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.tallerel.framework.base.BaseMvpFragment;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.RecyclerViewHelper;

import java.util.List;

/**
 * 基础列表Fragment
 */
public abstract class BaseListFragment<P extends ListPresenter, M> extends BaseMvpFragment<P>
    implements ListPresenter.ListView<M> {

  protected RecyclerView recyclerView;

  protected SwipeRefreshLayout refreshLayout;

  protected RecyclerViewHelper<M> listHelper;

  protected BaseRecyclerAdapter adapter;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // setupViews reads from the root view passed in here, so it cannot run earlier in the
    // fragment's life.
    setupViews(view);
  }

  protected void setupViews(View rootView) {
    //setup views
    recyclerView = rootView.findViewById(ResourceIds.IdRes.recyclerView);
    refreshLayout = rootView.findViewById(ResourceIds.IdRes.layoutRefresh);

    // The helper is bound to the hosting activity as context, this fragment as the list view and
    // the fragment's presenter; each onViewCreated builds a new adapter and helper.
    adapter = createAdapter();
    listHelper = RecyclerViewHelper.create(getActivity(), this, mPresenter, recyclerView)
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

  @Override
  protected int getLayoutResId() {
    // A layout returned by an override needs the recyclerView and layoutRefresh ids that
    // setupViews looks up.
    return RecyclerViewHelper.getListLayoutRes();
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
    // Ignored while listHelper is null, that is before setupViews has run.
    if (listHelper != null) {
      listHelper.showLoadingState();
    }
  }

  @Override
  public void onPageLoaded(List<M> list, boolean isAllLoaded) {
    // A loaded page is added below the list data.
    if (listHelper != null) {
      listHelper.appendData(list, isAllLoaded);
    }
  }

  @Override
  public void onListEmpty() {
    // An empty result is shown through the helper's refresh-error state.
    if (listHelper != null) {
      listHelper.showRefreshError();
    }
  }

  @Override
  public void onRefreshed(List<M> list, boolean isAllLoaded) {
    // A refresh replaces the data with its first page.
    if (listHelper != null) {
      listHelper.refreshData(list, isAllLoaded);
    }
  }

  @Override
  public void onPageError(int pageIndex) {
    // Passes the failed page index on to the helper.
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
   * Called from setupViews before the helper is built, because bindAdapter needs it.
   */
  protected abstract BaseRecyclerAdapter createAdapter();

}
