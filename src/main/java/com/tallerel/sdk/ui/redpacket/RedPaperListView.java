/*
 * Displays one tab's red packets as a vertical list and lets the user claim the ones in state 1. A
 * tap on an item's claim control goes to RedPaperOpenPresenter, which reports back through
 * onOpenStart, onOpenError and onOpenSuccess. These show and hide a blocking progress dialog. On
 * success they swap the claimed entry for the server's copy, then follow up by class id with a
 * toast, a coupon prompt or a prompt to open or download the box app. The presenter is built in
 * onAttachedToWindow with the list type and destroyed on detach.
 */
package com.tallerel.sdk.ui.redpacket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.RedPaperRequest;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.entity.AppBoxInfo;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.presenter.RedPaperOpenPresenter;
import com.tallerel.sdk.ui.adapter.RedPaperAdapter;
import com.tallerel.sdk.ui.dialog.ConfirmDialog;

import java.util.List;

public class RedPaperListView extends LinearLayout implements RedPaperOpenPresenter.RedPaperOpenView {
    private RedPaperAdapter adapter;
    private List<RedPaperInfo> items;
    private RedPaperOpenPresenter presenter;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    /**
     * List type handed to the presenter; it starts at 1 but the constructor always replaces it
     * with its argument.
     */
    private int type = 1;

    public RedPaperListView(Context context, List<RedPaperInfo> redPaperInfos, int listType) {
        super(context);
        items = redPaperInfos;
        type = listType;
        setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(recyclerView);
        recyclerView.setPadding(0, 0, 0,DeviceUtil.dpToPx(5));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RedPaperAdapter(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read from the clicked view's tag, so the tag must hold
                // an Integer or the cast throws.
                int p = (int) v.getTag();
                RedPaperInfo info = (RedPaperInfo) adapter.getDataAtIndex(p);
                // 只有状态为 1 的红包可以领取
                if (info == null || info.getState() != 1) {
                    return;
                }
                presenter.openRedPaper(p, info);
            }
        });
        adapter.addDatas(items);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RedPaperInfo>() {
                                         @Override
                                         public void onItemClicked(int p, RedPaperInfo redPaperInfo) {
                                             handleItemClick(p, redPaperInfo);
                                         }

                                         public void handleItemClick(int position, RedPaperInfo redPaperInfo) {
                                         }
                                     }
        );
        // Neither a back press nor an outside touch can cancel the dialog, so it stays up until
        // onOpenError or onOpenSuccess dismisses it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("领取中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new presenter is created on each attach and paired with onDestroy on detach, so a view
        // that is removed and added again gets a fresh one.
        presenter = new RedPaperOpenPresenter(this, type);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.onDestroy();
    }

    @Override
    public void onOpenStart(int position, RedPaperInfo redPaperInfo) {
        progressDialog.show();
    }


    @Override
    public void onOpenError(int position, RedPaperInfo redPaperInfo) {
        progressDialog.dismiss();
    }

    @Override
    public void onOpenSuccess(int position, RedPaperRequest request) {
        progressDialog.dismiss();
        // The result is dropped if the list has changed since the request: the position must still
        // exist, and the entry there must carry the same pack id as the returned red packet.
        if (adapter == null || adapter.getDatas().size() <= position) {
            return;
        }
        if (adapter.getDataAtIndex(position) == null || !TextUtils.equals(request.getRedPaper().getPackId(), ((RedPaperInfo) adapter.getDataAtIndex(position)).getPackId())) {
            return;
        }
        RedPaperInfo info = request.getRedPaper();
        // The server's copy replaces the old entry in place, so the row redraws with its new
        // state; for example, a class 1 packet at position 2 is swapped, redrawn and then followed
        // only by a toast.
        adapter.getDatas().set(position, info);
        adapter.notifyDataSetChanged();
        // A class id other than 1, 2 or 3 still updates the row but shows no message.
        switch (info.getClassId()) {
            case 1:
                ToastUtil.show("领取成功");
                break;
            case 3:
                if (TextUtils.isEmpty(request.getContent())) {
                    return;
                }
                new ConfirmDialog(getContext(), "提示", request.getContent(), "去查看", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openCoupon();
                    }
                }).show();
                break;
            case 2:
                AppBoxInfo appBoxInfo = ConfigStore.getInstance().getAppBoxInfo();
                if (appBoxInfo == null || TextUtils.isEmpty(appBoxInfo.getBoxPackageName())) {
                    return;
                }
                String btnText = "下载盒子";
                // The button label is chosen when the dialog is built, but the click handler
                // checks the install state again, so an app installed in the meantime is launched
                // rather than downloaded.
                if (AccountHelper.isAppInstalled(appBoxInfo.getBoxPackageName())) {
                    btnText = "去查看";
                }
                if (TextUtils.isEmpty(request.getContent())) {
                    return;
                }
                ConfirmDialog boxDialog = new ConfirmDialog(getContext(), "提示", request.getContent(), btnText, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppBoxInfo appBoxInfo = ConfigStore.getInstance().getAppBoxInfo();
                        if (appBoxInfo == null || TextUtils.isEmpty(appBoxInfo.getBoxPackageName())) {
                            return;
                        }
                        if (AccountHelper.isAppInstalled(appBoxInfo.getBoxPackageName())) {
                            AccountHelper.launchApp(SdkManager.getAppContext(), appBoxInfo.getBoxPackageName());
                        } else {
                            // The download page is opened with FLAG_ACTIVITY_NEW_TASK because it
                            // is started from the application context rather than an activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appBoxInfo.getBoxUrl()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SdkManager.getAppContext().startActivity(intent);
                        }
                    }
                });
                boxDialog.setAutoCloseAfterSure(false);
                boxDialog.show();
                break;
        }
    }
}
