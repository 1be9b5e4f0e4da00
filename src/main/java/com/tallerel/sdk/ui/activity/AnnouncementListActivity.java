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
public class AnnouncementListActivity extends BaseListActivity
        implements AnnouncementListPresenter.AnnouncementListView {

    /**
     * Casts the list item to AnnouncementInfo and passes it to the typed overload below.
     */
    @Override
    public void onItemClick(int position, Object item) {
        onItemClick(position, (AnnouncementInfo) item);
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * The title is set after the base heartbeat handling finishes.
     */
    @Override
    protected void onHeartbeatResult() {
        super.onHeartbeatResult();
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
     * Tapping an announcement follows its JumpInfo through Navigator.
     */
    public void onItemClick(int position, AnnouncementInfo itemInfo) {
        Navigator.handleJump(itemInfo.getJumpInfo());
    }
}
