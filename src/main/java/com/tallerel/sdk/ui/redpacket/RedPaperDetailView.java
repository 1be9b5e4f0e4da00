/*
 * Shows a red packet detail list inside the float window, with a title bar whose back icon pops
 * this screen from the navigator and whose close icon dismisses the float window. The base list
 * fragment gets its adapter and presenter through the two factory overrides, which delegate to
 * newListAdapter and newPresenter. The presenter is given this view as its callback target.
 */
package com.tallerel.sdk.ui.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.base.FloatListFragment;
import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.common.entity.RedPaperDetailInfo;
import com.tallerel.sdk.presenter.RedPaperDetailPresenter;
import com.tallerel.sdk.ui.adapter.RedPaperDetailAdapter;

public class RedPaperDetailView extends FloatListFragment<RedPaperDetailPresenter, RedPaperDetailInfo> implements View.OnClickListener, RedPaperDetailPresenter.RedPaperDetailView {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newListAdapter();
    }

    @Override
    public RedPaperDetailPresenter createPresenter() {
        return newPresenter();
    }

    public RedPaperDetailView(FloatWindow p, Bundle args) {
        super(p, args);
        // initViews calls setText on the title as soon as it looks it up, so the layout from
        // getLayoutRes must already be present when the super constructor returns.
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(IdRes.xwTvTitle);
        titleView.setText("红包明细");
        backButton = (ImageView) findViewById(IdRes.xwIvBack);
        // This is the close icon: clicking it closes the whole float
        // window, while back pops only this screen.
        closeButton = (ImageView) findViewById(IdRes.xwIvClose);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return LayoutRes.xwFloatFragmentRedPaperDetailList;
    }

    protected RedPaperDetailAdapter newListAdapter() {
        return new RedPaperDetailAdapter();
    }

    public RedPaperDetailPresenter newPresenter() {
        return new RedPaperDetailPresenter(this);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so a click from any other view does nothing.
        if (v == closeButton) {
            getFloatWindow().dismiss();
        } else if (v == backButton) {
            getNavigator().pop();
        }
    }
}
