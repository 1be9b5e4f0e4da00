/*
 * Shows customer-service contacts (QQ, phone and QQ group) and starts the matching contact action
 * when one is tapped. The data is the ServiceInfo cached in ConfigStore. If nothing is cached when
 * the views are bound, the HeartbeatPresenter is asked for it, and onHeartbeatResult re-reads the
 * store and fills the views. The phone and group rows are hidden when their values are empty. The
 * click handler re-reads the store on each tap instead of keeping a copy.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.presenter.HeartbeatPresenter;

/**
 * 客服中心页面
 */
public class ServiceCenterActivity extends BaseTitleActivity implements View.OnClickListener,
        HeartbeatPresenter.HeartbeatView {
    
    /**
     * The tips and value text views are filled from ServiceInfo in showServiceInfo; the row and
     * divider views below are only toggled between visible and gone.
     */
    private TextView qqTipsText;
    private TextView qqText;
    private TextView chatText;
    private TextView phoneTipsText;
    private TextView phoneText;
    private TextView callButton;
    private TextView qqGroupTipsText;
    private TextView qqGroupText;
    private TextView joinGroupButton;
    private LinearLayout faqLayout;
    private LinearLayout feedbackLayout;
    /**
     * Each row and its divider are always given the same visibility, so a hidden row never leaves
     * its divider behind.
     */
    private View phoneRow;
    private View phoneLine;
    private View qqGroupRow;
    private View qqGroupLine;

    /**
     * bindViews casts mPresenter to HeartbeatPresenter to request data, so that cast depends on
     * this method returning the presenter built below.
     */
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags,
                options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        setTitleText("客服中心");

        // 初始化控件
        bindViews();
    }

    /**
     * Listeners are attached before any data is known, so taps work while the info is still
     * loading; until a ServiceInfo is cached, those taps find none and do nothing.
     */
    private void bindViews() {
        qqTipsText = (TextView) findViewById(ResourceIds.IdRes.xwTvGameQqTips);
        qqText = (TextView) findViewById(ResourceIds.IdRes.xwTvGameQq);
        chatText = (TextView) findViewById(ResourceIds.IdRes.xwBtnGame);
        phoneTipsText = (TextView) findViewById(ResourceIds.IdRes.xwTvServicePhoneTips);
        phoneText = (TextView) findViewById(ResourceIds.IdRes.xwTvServicePhone);
        callButton = (TextView) findViewById(ResourceIds.IdRes.xwBtnCallServicePhone);
        qqGroupTipsText = (TextView) findViewById(ResourceIds.IdRes.xwTvPlayerQqgroupTips);
        qqGroupText = (TextView) findViewById(ResourceIds.IdRes.xwTvPlayerQqgroup);
        joinGroupButton = (TextView) findViewById(ResourceIds.IdRes.xwBtnJoinQqGroup);
        faqLayout = (LinearLayout) findViewById(ResourceIds.IdRes.xwLayoutFaq);
        feedbackLayout = (LinearLayout) findViewById(ResourceIds.IdRes.xwLayoutFeedback);
        phoneRow = findViewById(ResourceIds.IdRes.xwLayoutServicePhone);
        phoneLine = findViewById(ResourceIds.IdRes.xwViewDividerServicePhone);
        qqGroupRow = findViewById(ResourceIds.IdRes.xwLayoutPlayerQqgroup);
        qqGroupLine = findViewById(ResourceIds.IdRes.xwViewDividerPlayerQqgroup);

        // 设置点击监听
        chatText.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        callButton.setOnClickListener(this);
        joinGroupButton.setOnClickListener(this);

        // 显示客服信息，没有缓存时向服务器请求
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        // A cached ServiceInfo is shown immediately; otherwise the heartbeat request runs, and the
        // views are filled later by onHeartbeatResult.
        if (serviceInfo != null) {
            showServiceInfo(serviceInfo);
        } else {
            ((HeartbeatPresenter) mPresenter).requestHeartbeat();
        }
    }

    private void showServiceInfo(ServiceInfo info) {
        // onHeartbeatResult can pass null if the store is still empty, in which case every view
        // keeps its layout default.
        if (info != null) {
            qqTipsText.setText(info.getQqTips());
            qqText.setText(info.getQq());
            phoneTipsText.setText(info.getPhoneTips());
            phoneText.setText(info.getPhone());
            qqGroupTipsText.setText(info.getQqGroupTips());
            qqGroupText.setText(info.getQqGroup());
            // A null or empty phone hides the row; for example, phone "" sets both the row and its
            // divider to GONE.
            phoneRow.setVisibility(TextUtils.isEmpty(info.getPhone()) ? View.GONE : View.VISIBLE);
            phoneLine.setVisibility(phoneRow.getVisibility());
            // The group row is hidden on its own rule, an empty group value, and its divider
            // copies the group row's visibility.
            qqGroupRow.setVisibility(TextUtils.isEmpty(info.getQqGroup()) ? View.GONE : View.VISIBLE);
            qqGroupLine.setVisibility(qqGroupRow.getVisibility());
        }
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityServiceCenter;
    }

    public HeartbeatPresenter createPresenter() {
        return new HeartbeatPresenter(this);
    }

    /**
     * The store is read on each tap, so data that arrives after the page opened is used; with no
     * ServiceInfo, the QQ, call and group taps do nothing, while feedback opens regardless.
     */
    @Override
    public void onClick(View v) {
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (v == chatText) {
            // QQ客服
            if (serviceInfo != null) {
                AccountHelper.contactService(serviceInfo.getQq(), serviceInfo.getQqKey());
            }
        } else if (v == callButton) {
            // 客服电话
            if (serviceInfo != null) {
                AccountHelper.callPhone(serviceInfo.getPhone());
            }
        } else if (v == joinGroupButton) {
            // QQ群
            if (serviceInfo != null) {
                AccountHelper.joinQqGroup(serviceInfo.getQqGroupKey(), serviceInfo.getQqGroup());
            }
        } else if (v == feedbackLayout) {
            // 意见反馈
            Navigator.openFeedback();
        }
    }

    /**
     * Called when the heartbeat request completes; it refills the views from whatever the store
     * now holds, which may still be null.
     */
    @Override
    public void onHeartbeatResult() {
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        showServiceInfo(serviceInfo);
    }
}
