/*
 * Gift list screen built on BaseListActivity, with GiftListPresenter loading the data and
 * GiftAdapter showing the rows. The adapter is given this activity. onClick reads the GiftInfo tag
 * from the tapped view. Claiming goes to the presenter, which passes the claimed gift back through
 * showGift. That gift replaces its row, and a dialog shows its code.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseListActivity;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.entity.GiftInfo;
import com.tallerel.sdk.presenter.GiftListPresenter;
import com.tallerel.sdk.ui.adapter.GiftAdapter;
import com.tallerel.sdk.ui.dialog.GiftCodeDialog;

/**
 * 礼包列表
 */
public class MyGiftListActivity extends BaseListActivity<GiftListPresenter, GiftInfo>
        implements GiftListPresenter.GiftListView, View.OnClickListener {

    @Override
    public GiftListPresenter initPresenter() {
        return new GiftListPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("礼包");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new GiftAdapter(this);
    }

    /**
     * The row button carries its GiftInfo as tag: status 1 claims the gift, 2 copies its code.
     */
    @Override
    public void onClick(View v) {
        GiftInfo giftInfo = (GiftInfo) v.getTag();
        // Any status other than 1 or 2 makes the tap do nothing.
        if (giftInfo.getStatus() == 1) {
            mPresenter.claimGift(giftInfo.getId());
        } else if (giftInfo.getStatus() == 2) {
            AccountHelper.copyToClipboard(giftInfo.getCode());
            ToastUtil.show("已复制");
        }
    }

    /**
     * A claimed gift replaces its row and its code is shown.
     */
    @Override
    public void showGift(GiftInfo giftInfo) {
        // getIndexById finds the row by the gift's id, and updateData puts the claimed gift in its
        // place. The full notifyDataSetChanged then redraws every row.
        adapter.updateData(adapter.getIndexById(giftInfo.getId()), giftInfo);
        adapter.notifyDataSetChanged();
        new GiftCodeDialog(this, giftInfo.getName(), giftInfo.getCode()).show();
    }
}
