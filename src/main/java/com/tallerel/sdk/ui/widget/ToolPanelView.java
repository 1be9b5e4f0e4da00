/*
 * A panel inflated in the constructor with a profile header, a promo text, header buttons and a
 * three-column grid of tool items. bind fills the avatar and account name from UserSession,
 * chooses the promo text from ConfigStore's app box info, and rebuilds the grid with four fixed
 * items plus up to three optional ones. Every click goes to one OnToolClickListener: header views
 * report (null, view) and grid items report (item, null). updateToolItem changes red-dot state on
 * items already bound. A back-key release goes to the back listener or, failing that, to the
 * dismiss listener.
 */
package com.tallerel.sdk.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.ToolPanelItemInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.adapter.ToolPanelAdapter;
import com.tallerel.sdk.ui.widget.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ToolPanelView extends RelativeLayout {
    /**
     * Kept for initViews, which uses it to get the inflater and build the grid layout manager.
     */
    private Context context;

    /**
     * Reports null extras with the tapped view, so the receiver tells header sources apart by view
     * identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (toolClickListener != null) toolClickListener.onItemClick(null, v);
        }
    };

    private RoundedImageView avatarView;
    private ImageView fastTipsIcon;
    private ImageView retractButton;
    private TextView promoText;
    private TextView contactText;
    /**
     * Read at click time, so it can be set before or after bind.
     */
    private OnToolClickListener toolClickListener;
    private RecyclerView toolRecycler;
    private ToolPanelAdapter toolAdapter;
    private OnBackPressedListener backListener;
    private OnDismissListener dismissListener;
    private ImageView detailIcon;
    private TextView accountText;
    private ImageLoader imageLoader;

    private boolean showFastByServer;
    private boolean showCoupon;
    private boolean showRedPaper;

    public void setToolClickListener(OnToolClickListener toolClickListener) {
        this.toolClickListener = toolClickListener;
    }

    public void setOnBackPressedListener(OnBackPressedListener backListener) {
        this.backListener = backListener;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Updates every item whose id matches, not just the first. The grid is refreshed whenever
     * adapter data exists, even when nothing matched.
     */
    public void updateToolItem(int itemId, boolean showRedDot, String redDotVersion){
        if(toolAdapter != null && toolAdapter.getDatas() != null){
            List<ToolPanelItemInfo> data = toolAdapter.getDatas();
            for(ToolPanelItemInfo item : data){
                if(item.getItemId() == itemId){
                    item.setShowRedDot(showRedDot);
                    item.setRedDotVersion(redDotVersion);
                }
            }
            toolAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Assigned only when app box info exists, so a later bind without it keeps the earlier values.
     */
    private String bannerTitle;
    private String bannerSubtitle;
    private String bannerKey;
    public void bind(boolean showFastByServer, boolean showCoupon, boolean showRedPaper){
        if(ConfigStore.getInstance().getAppBoxInfo() != null){
            bannerTitle = ConfigStore.getInstance().getAppBoxInfo().getBoxTitle();
            bannerSubtitle = ConfigStore.getInstance().getAppBoxInfo().getSubtitle();
            bannerKey = ConfigStore.getInstance().getAppBoxInfo().getBoxPackageName();
        }
        this.showFastByServer = showFastByServer;
        this.showCoupon = showCoupon;
        this.showRedPaper = showRedPaper;
        imageLoader.display(avatarView, ResourceIds.DrawableRes.xwIcHeadPortrait, ResourceIds.DrawableRes.xwIcHeadPortrait, UserSession.getHeadUrl());
        accountText.setText(UserSession.getUserName() + "");
        // When the package named by bannerKey is installed, the promo invites launching it.
        // Otherwise it shows the subtitle, or a default download text when the subtitle is empty.
        if(!TextUtils.isEmpty(bannerKey) && AccountHelper.isAppInstalled(bannerKey)) {
            promoText.setText("启动盒子领取更多福利");
        }else{
            promoText.setText(TextUtils.isEmpty(bannerSubtitle) ? "下载示例盒子，领取更多福利" : bannerSubtitle);
        }
        // Visibility depends only on the title, whichever text was chosen above.
        promoText.setVisibility(TextUtils.isEmpty(bannerTitle) ? View.GONE : View.VISIBLE);
        // Three columns need three rows only for seven items, which happens only with all three
        // optional items. Four to six items fit in two rows of 120 dp.
        toolRecycler.getLayoutParams().height = DeviceUtil.dpToPx((showCoupon && showFastByServer && showRedPaper) ? 175 : 120);
        List<ToolPanelItemInfo> mApps = new ArrayList<>();
        // Ids 1 to 4 are always present, in this order. These ids are what updateToolItem matches.
        mApps.add(new ToolPanelItemInfo(1, ResourceIds.DrawableRes.xwSelectorFloatBtnGiftbag));
        mApps.add(new ToolPanelItemInfo(2, ResourceIds.DrawableRes.xwSelectorFloatBtnKefucenter));
        mApps.add(new ToolPanelItemInfo(3, ResourceIds.DrawableRes.xwSelectorFloatBtnAnnouncement));
        mApps.add(new ToolPanelItemInfo(4, ResourceIds.DrawableRes.xwSelectorFloatBtnWxPublic));
        if(showCoupon){
            mApps.add(new ToolPanelItemInfo(5, ResourceIds.DrawableRes.xwSelectorFloatBtnCoupon));
        }
        if(showRedPaper){
            mApps.add(new ToolPanelItemInfo(6, ResourceIds.DrawableRes.xwSelectorFloatBtnRedBag));
        }
        if(showFastByServer){
            mApps.add(new ToolPanelItemInfo(7, ResourceIds.DrawableRes.xwSelectorFloatBtnFast));
        }
        if(toolAdapter != null) {
            // The items of an earlier bind are cleared, then these are added with addDatas.
            toolAdapter.clearDatas();
            toolAdapter.addDatas(mApps);
            toolAdapter.notifyDataSetChanged();
        }
    }

    public ToolPanelView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews(){
        imageLoader = new ImageLoader();
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout as this view's children.
        View view = inflater.inflate(ResourceIds.LayoutRes.xwViewFloatToolPanel, this);
        // fastTipsIcon gets no listener, so it does not report clicks.
        fastTipsIcon = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvFastTips);
        retractButton = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvRetract);
        promoText = (TextView) view.findViewById(ResourceIds.IdRes.xwTvDownloadApp);
        contactText = (TextView) view.findViewById(ResourceIds.IdRes.xwTvContact);
        avatarView = (RoundedImageView) view.findViewById(ResourceIds.IdRes.xwIvHead);
        accountText = (TextView) view.findViewById(ResourceIds.IdRes.xwTvAccount);
        detailIcon = (ImageView) view.findViewById(ResourceIds.IdRes.xwIvDetail);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        retractButton.setOnClickListener(clickListener);
        promoText.setOnClickListener(clickListener);
        contactText.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        accountText.setOnClickListener(clickListener);
        detailIcon.setOnClickListener(clickListener);
        toolRecycler = (RecyclerView) view.findViewById(ResourceIds.IdRes.xwRecyclerView);
        toolRecycler.setHasFixedSize(false);
        toolRecycler.setNestedScrollingEnabled(false);
        toolRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        toolAdapter = new ToolPanelAdapter();
        toolAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            // Adapter data holds ToolPanelItemInfo objects, which are reported as extras with a
            // null view.
            @Override public void onItemClicked(int pos, Object item) {
                ToolPanelItemInfo module = (ToolPanelItemInfo) item;
                onToolItemClick(pos, module);
            }

            public void onToolItemClick(int pos, ToolPanelItemInfo module) {
                if (toolClickListener != null) toolClickListener.onItemClick(module, null);
            }
        });
        toolRecycler.setAdapter(toolAdapter);
    }

    private void dismiss() {
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed: its release goes to the back listener if set, otherwise to
        // dismiss.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        // ACTION_DOWN is consumed without acting, so one press fires once, on release.
        if (event.getAction() != KeyEvent.ACTION_UP) return true;
        if (backListener != null) {
            backListener.onBackPressed();
        } else {
            dismiss();
        }
        return true;
    }

    /**
     * extras is null for header views and a ToolPanelItemInfo for grid items; view is null in the
     * latter case.
     */
    public interface OnToolClickListener {
        void onItemClick(Object extras, View view);
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
