/*
 * Lists service messages in a page built on BaseListActivity, with MessageListPresenter as its
 * presenter and ServiceMessageAdapter rendering the rows. A row tap reads a JumpInfo from the
 * tapped view's tag and passes it through openJump to Navigator.handleJump. The title, layout and
 * empty-list text are supplied through base-class hooks.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.base.BaseListActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.JumpInfo;
import com.tallerel.sdk.common.entity.MessageInfo;
import com.tallerel.sdk.presenter.MessageListPresenter;
import com.tallerel.sdk.ui.adapter.ServiceMessageAdapter;

/**
 * 服务消息列表页面
 */
public class ServiceMsgActivity extends BaseListActivity<MessageListPresenter, MessageInfo> implements
        MessageListPresenter.MessageListView {

    /**
     * Returns the MessageListPresenter built by createPresenter, which receives this activity as
     * its MessageListView.
     */
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * This override and the four below only delegate to the superclass and add no behaviour.
     */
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

    /**
     * Only the title text is added on top of the base list setup.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        // The title is set after super.setupViews so the title views already exist.
        setTitleText("服务消息");
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityServerMsgList;
    }

    /**
     * This text is handed to the base list page for display when there are no messages.
     */
    @Override
    protected String getEmptyMessage() {
        return "暂无消息";
    }

    public MessageListPresenter createPresenter() {
        return new MessageListPresenter(this);
    }

    /**
     * One listener is shared by every row and tells rows apart only by the tapped view's tag. The
     * tag is cast to JumpInfo, so a tag of another type throws ClassCastException, and a null tag
     * passes null on to handleJump.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new ServiceMessageAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpInfo jumpInfo = (JumpInfo) v.getTag();
                openJump(jumpInfo);
            }
        });
    }

    /**
     * This method is protected, so a subclass can change where a row tap leads without replacing
     * the adapter.
     */
    protected void openJump(JumpInfo jumpInfo) {
        Navigator.handleJump(jumpInfo);
    }
}
