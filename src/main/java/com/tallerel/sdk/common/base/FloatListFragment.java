/*
 * List page shown inside a FloatWindow rather than an activity or platform fragment. The
 * constructor inflates the list layout into this view and calls setupViews straight away, which
 * wires the RecyclerView and SwipeRefreshLayout into a RecyclerViewHelper built with the presenter
 * and the overridable factory methods. Presenter callbacks are forwarded to the helper once it
 * exists.
 */
package com.tallerel.sdk.common.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.RecyclerViewHelper;

import java.util.List;

/**
 * 浮球列表Fragment
 */
public abstract class FloatListFragment<P extends ListPresenter, M> extends PresenterFragment<P>
    implements ListPresenter.ListView<M> {

  protected RecyclerView recyclerView;

  protected SwipeRefreshLayout refreshLayout;

  protected RecyclerViewHelper<M> listHelper;

  protected BaseRecyclerAdapter adapter;

  public FloatListFragment(FloatWindow floatWindow, Bundle arguments) {
    super(floatWindow, arguments);
    // Inflating with this view as parent attaches the layout's views here, so findViewById in
    // setupViews can reach them.
    LayoutInflater.from(floatWindow.getContext()).inflate(getLayoutRes(), this);
    // setupViews and the factory methods it calls run inside this constructor, before a subclass's
    // field initializers and constructor body, so overrides must not depend on subclass fields.
    setupViews();
  }

  @Override
  protected void onAttachedToWindow() {
    // Only delegates; loading starts in the constructor, not on attach.
    super.onAttachedToWindow();
  }

  protected void setupViews() {
    //setup views
    recyclerView = findViewById(ResourceIds.IdRes.recyclerView);
    refreshLayout = findViewById(ResourceIds.IdRes.layoutRefresh);

    adapter = createAdapter();
    // Uses the view's context and the presenter field from the parent class, which must already be
    // assigned when this constructor gets here.
    listHelper = RecyclerViewHelper.create(getContext(), this, presenter, recyclerView)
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

  protected int getLayoutRes() {
    // A layout returned by an override must contain the recyclerView and layoutRefresh ids.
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
    // Ignored while listHelper is null, that is before setupViews has assigned it.
    if (listHelper != null) {
      listHelper.showLoadingState();
    }
  }

  @Override
  public void onPageLoaded(List<M> list, boolean isAllLoaded) {
    // A loaded page is added below the data.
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
   * Called from the constructor, through setupViews, before the helper is built.
   */
  protected abstract BaseRecyclerAdapter createAdapter();

}
