/*
 * Builds the float window's red packet home screen: the user's avatar and name, the bonus pool and
 * withdrawable balance, an event countdown, and one pager tab per non-empty red packet category.
 * Construction inflates the layout, wires the views and calls loadData, which asks
 * RedPaperBalancePresenter to load. The presenter answers through showLoading, onBalanceLoaded,
 * onBalanceError and onBalanceChanged; the last three do nothing once the view is detached.
 * onBalanceLoaded fills the parallel lists tabTypes and tabItems, builds the tabs and restarts the
 * once-a-second countdown, which runs on countdownView's message queue.
 */
package com.tallerel.sdk.ui.redpacket;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.api2.RedPaperListRequest;
import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.common.base.PresenterFragment;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.ResourceIds.DrawableRes;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.RedPaperBalancePresenter;
import com.tallerel.sdk.ui.adapter.RedPaperPagerAdapter;
import com.tallerel.sdk.ui.dialog.HtmlTipDialog;
import com.tallerel.sdk.ui.widget.SimpleViewPagerIndicator;
import com.tallerel.sdk.ui.widget.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RedPaperView extends PresenterFragment implements View.OnClickListener, RedPaperBalancePresenter.RedPaperBalanceView {
    /**
     * tabTypes and tabItems are parallel: index i of each describes the same tab. Both are cleared
     * and refilled in category order 1, 2, 3 on every successful load.
     */
    private List<Integer> tabTypes = new ArrayList<>();
    private List<List<RedPaperInfo>> tabItems = new ArrayList<>();
    private ViewPager pager;
    private RoundedImageView avatarView;
    private ImageLoader imageLoader;
    private TextView usernameView;
    private TextView totalBonusView;
    private TextView totalMoneyView;
    private Button ruleButton;
    private String[] tabTitles;
    private int[] tabCounts;
    private SimpleViewPagerIndicator indicator;
    private TextView countdownView;
    private StatusViewHelper loadingHelper;
    private View loadingContainer;
    private String ruleText;
    private Button withdrawButton;
    /**
     * Category whose tab is selected after the tabs are built; it is read from BUNDLE_KEY_TYPE in
     * the arguments and is 1 when absent.
     */
    private Integer currentType = 1;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public RedPaperView(FloatWindow p, Bundle args) {
        super(p, args);
        if (args != null) {
            currentType = args.getInt("BUNDLE_KEY_TYPE", 1);
        }
        // The layout must be inflated into this view before initViews runs, since every
        // findViewById there reads from it.
        LayoutInflater.from(p.getContext()).inflate(LayoutRes.xwFloatFragmentRedPaper, this);
        initViews();
    }

    private void initViews() {
        imageLoader = new ImageLoader();
        avatarView = (RoundedImageView) findViewById(IdRes.xwIvHead);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        usernameView = (TextView) findViewById(IdRes.xwTvAccount);
        totalBonusView = (TextView) findViewById(IdRes.xwTvAllBonus);
        totalMoneyView = (TextView) findViewById(IdRes.xwTvCanWithdrawBonus);
        countdownView = (TextView) findViewById(IdRes.xwTvTime);
        ruleButton = (Button) findViewById(IdRes.xwBtnRule);
        // Stays hidden until a load returns a non-empty rule text.
        ruleButton.setVisibility(View.GONE);
        withdrawButton = (Button) findViewById(IdRes.xwBtnWithdraw);
        loadingContainer = findViewById(IdRes.layoutContent);
        loadingHelper = new StatusViewHelper(loadingContainer);
        indicator = (SimpleViewPagerIndicator) findViewById(IdRes.xwLayoutIndicator);
        pager = (ViewPager) findViewById(IdRes.xwViewpager);
        ruleButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        imageLoader.display(avatarView,
                DrawableRes.xwIcHeadPortrait,
                DrawableRes.xwIcHeadPortrait,
                UserSession.getHeadUrl());
        usernameView.setText(UserSession.getUserName() + "");
        loadData();
    }

    private void selectTab(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        if (v == withdrawButton) {
            // Each click creates a new withdraw screen with null arguments and pushes it onto the
            // navigator.
            RedPacketWithdrawView floatFragment = new RedPacketWithdrawView(getFloatWindow(), null);
            getNavigator().push(floatFragment);
        } else if (v == ruleButton) {
            // ruleText comes from the latest successful load, and the button is only visible when
            // that text is non-empty.
            HtmlTipDialog ruleDialog = new HtmlTipDialog(getContext(), "红包规则", ruleText);
            ruleDialog.show();
        }
    }

    public RedPaperBalancePresenter newPresenter() {
        return new RedPaperBalancePresenter(this);
    }

    private void setupTabs() {
        // Example: if only the grade and welfare lists are non-empty, tabTypes is [1, 3], the
        // titles become 等级红包 and 福利红包, every count is 0, and the offscreen limit is 1.
        int count = tabTypes.size();
        tabTitles = new String[count];
        tabCounts = new int[count];
        for (int i = 0; i < count; i++) {
            tabCounts[i] = 0;
            // 1: 等级红包, 2: 充值红包, 3: 福利红包
            switch (tabTypes.get(i)) {
                case 3:
                    tabTitles[i] = "福利红包";
                    break;
                case 2:
                    tabTitles[i] = "充值红包";
                    break;
                case 1:
                    tabTitles[i] = "等级红包";
                    break;
            }
        }
        RedPaperPagerAdapter redPaperPagerAdapter = new RedPaperPagerAdapter(getContext(), tabTypes, tabItems);
        pager.setAdapter(redPaperPagerAdapter);
        if (count > 1) {
            // Keeping count - 1 pages offscreen means every page stays alive while switching tabs.
            pager.setOffscreenPageLimit(count - 1);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indicator.setFixTabWidth(DeviceUtil.dpToPx(65));
        indicator.setIndicatorWidth(DeviceUtil.dpToPx(48));
        indicator.setData(tabTitles, tabCounts);
        indicator.setOnIndicatorItemClickListener(new SimpleViewPagerIndicator.OnIndicatorItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectTab(position);
            }
        });
        // 稍后切换到传入类型对应的页
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(tabTypes.indexOf(currentType));
            }
        }, 5);
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoadingWithText("正在加载中...");
    }

    /**
     * 红包任务请求成功
     *
     * @param request 成功获取的红包信息
     */
    @Override
    public void onBalanceLoaded(RedPaperListRequest request) {
        // A result that arrives after the view has left the window is ignored, so the views of a
        // closed screen are never touched.
        if(!isAttachedToWindow()){
            return;
        }
        loadingHelper.hideState();
        // The end time is used as a count of seconds left, since formatRemaining and each
        // one-second tick both work in seconds.
        remainingTime = request.getEndTime();
        ruleText = request.getRule();
        updateCountdown();
        ruleButton.setVisibility(TextUtils.isEmpty(request.getRule()) ? View.GONE : View.VISIBLE);
        tabTypes.clear();
        tabItems.clear();
        List<RedPaperInfo> gradeList = request.getGradeRedPapers();
        if (gradeList != null && gradeList.size() > 0) {
            tabTypes.add(1);
            tabItems.add(gradeList);
        }
        List<RedPaperInfo> rechargeList = request.getRechargeRedPapers();
        if (rechargeList != null && rechargeList.size() > 0) {
            tabTypes.add(2);
            tabItems.add(rechargeList);
        }
        List<RedPaperInfo> welfareList = request.getWelfareRedPapers();
        if (welfareList != null && welfareList.size() > 0) {
            tabTypes.add(3);
            tabItems.add(welfareList);
        }
        // setupTabs rebuilds the pager adapter from the refilled lists; if all three lists are
        // empty, it builds zero tabs.
        setupTabs();
    }

    /**
     * 红包任务请求失败
     */
    @Override
    public void onBalanceError() {
        if(!isAttachedToWindow()){
            return;
        }
        // Tapping the error state repeats the same load through loadData.
        loadingHelper.showErrorWithText("加载失败，请点击屏幕重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * The inherited presenter field is cast to RedPaperBalancePresenter, the type that
     * createPresenter returns.
     */
    private void loadData() {
        ((RedPaperBalancePresenter) presenter).loadBalance();
    }

    private long remainingTime;
    private Runnable countdownTick;

    /**
     * Ticks once a second while the view is visible and attached; when it is detached the chain
     * stops and does not start again by itself. Each call to onBalanceLoaded starts a new chain
     * in place of the pending tick of the last one.
     */
    private void updateCountdown() {
        // The check runs on every tick, so hiding countdownView also ends the chain at the next
        // second.
        if (countdownView == null || countdownView.getVisibility() != View.VISIBLE || !isAttachedToWindow()) {
            return;
        }
        // At exactly zero the text is fixed and no further tick is posted. A negative value skips
        // this branch, shows 0天00:00:00 through formatRemaining and keeps ticking without
        // changing.
        if (remainingTime == 0) {
            countdownView.setText("活动剩余0天00:00:00");
            return;
        }
        countdownView.setText("活动剩余" + formatRemaining(remainingTime));
        countdownView.removeCallbacks(countdownTick);
        countdownTick = new Runnable() {
            @Override
            public void run() {
                if (remainingTime > 0) {
                    // The count is lowered only while it is positive, so it stops at zero, and the
                    // next updateCountdown call then takes the zero branch.
                    remainingTime--;
                }
                updateCountdown();
            }
        };
        countdownView.postDelayed(countdownTick, 1000);
    }

    private String formatRemaining(long remainTime) {
        if (remainTime < 0) {
            remainTime = 0;
        }
        // Splits seconds into days, hours, minutes and seconds: 90061 gives 1 day with 3661 left,
        // which gives 1 hour with 61 left, which gives 1 minute and 1 second, shown as 1天01:01:01.
        long day = remainTime / (24 * 60 * 60);
        remainTime = remainTime % (24 * 60 * 60);
        long hour = remainTime / 3600;
        remainTime = remainTime % 3600;
        long min = remainTime / 60;
        remainTime = remainTime % 60;
        long sec = remainTime;
        return day + "天" + padTwo(hour) + ":" + padTwo(min) + ":" + padTwo(sec);
    }

    private String padTwo(long time) {
        // Only values below 10 get one leading zero; days are not padded, and hours stay below 24
        // after the day split.
        return (time < 10 ? "0" : "") + time;
    }

    /**
     * 显示奖励池和余额，参数小于 0 时不更新对应项。
     *
     * @param totalMoney 总共拥有的余额
     * @param bonusPool  奖励池余额
     */
    @Override
    public void onBalanceChanged(int totalMoney, int bonusPool) {
        if(!isAttachedToWindow()){
            return;
        }
        // Each amount is formatted by DeviceUtil.formatMoney and suffixed with 元. The two views
        // are updated independently, and a zero amount is still shown.
        if (bonusPool > -1) {
            totalBonusView.setText(new StringBuilder().append(DeviceUtil.formatMoney(bonusPool)).append("元").toString());
        }
        if (totalMoney > -1) {
            totalMoneyView.setText(new StringBuilder().append(DeviceUtil.formatMoney(totalMoney)).append("元").toString());
        }
    }
}
