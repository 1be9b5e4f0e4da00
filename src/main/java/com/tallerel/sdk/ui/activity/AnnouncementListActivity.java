/*
 * Shows the announcement list on top of the shared list activity. The adapter draws each entry,
 * and the presenter is built with this activity as its view. Whether an item update comes from the
 * presenter or an item is clicked, both end in Navigator.handleJump with that item's jump info.
 */
package com.tallerel.sdk.ui.activity;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.base.BaseListActivity;
import com.tallerel.sdk.common.entity.AnnouncementInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.presenter.AnnouncementListPresenter;
import com.tallerel.sdk.ui.adapter.AnnouncementAdapter;

/**
 * 公告
 */
public class AnnouncementListActivity extends BaseListActivity<AnnouncementListPresenter, AnnouncementInfo>
        implements AnnouncementListPresenter.AnnouncementListView {

    /**
     * Passes the clicked item to onItemClick below.
     */
    @Override
    public void onItemUpdated(int position, AnnouncementInfo item) {
        onItemClick(position, item);
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * The title is set after the base views are set up.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        setTitleText("公告");
    }

    public AnnouncementListPresenter createPresenter() {
        return new AnnouncementListPresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new AnnouncementAdapter();
    }


    /**
     * itemInfo must not be null, because its jump info is read without a check. The jump info is
     * passed to the navigator as it is.
     */
    public void onItemClick(int position, AnnouncementInfo itemInfo) {
        Navigator.handleJump(itemInfo.getJumpInfo());
    }
}
