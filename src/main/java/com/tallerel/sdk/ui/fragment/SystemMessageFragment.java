/*
 * Lists personal messages under a header that shows the latest service-message state.
 * PersonalMessageListPresenter supplies pages through onRefreshed and onPageLoaded and the header
 * state through showMessageState. Tapping the header clears the red dot, marks that service
 * message read and opens the service message list. Tapping a list item passes its JumpInfo to
 * Navigator. The first item of the first page is marked read right away when PersonalMsgActivity
 * is in front. Otherwise its id waits in pendingMessageId until the fragment becomes visible.
 */
package com.tallerel.sdk.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.helper.ActivityHolder;
import com.tallerel.sdk.common.base.BaseListFragment;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.presenter.PersonalMessageListPresenter;
import com.tallerel.sdk.common.entity.JumpInfo;
import com.tallerel.sdk.common.entity.MessageInfo;
import com.tallerel.sdk.common.entity.SysMsgStateInfo;
import com.tallerel.sdk.ui.activity.PersonalMsgActivity;
import com.tallerel.sdk.ui.adapter.MessageAdapter;

import java.util.List;

public class SystemMessageFragment extends BaseListFragment<PersonalMessageListPresenter, MessageInfo> implements PersonalMessageListPresenter.MessageListView {
    private TextView timeView;
    private TextView titleView;
    private ImageView redDotView;
    private SysMsgStateInfo sysMsgState;
    /**
     * Id of a first-page message still waiting to be marked read. It is null when nothing is
     * pending.
     */
    private Long pendingMessageId;

    @Override
    public void onItemUpdated(int position, MessageInfo itemInfo) {
        // Updates are routed to the same handling as a click, so an item with jump info navigates.
        onMessageItemClick(position, itemInfo);
    }

    @Override
    public BasePresenter initPresenter() {
        // Delegates to createPresenter, so overriding that method changes the presenter this list
        // uses.
        return createPresenter();
    }

    public static SystemMessageFragment newInstance() {
        SystemMessageFragment fragment = new SystemMessageFragment();
        return fragment;
    }

    /**
     * 当 Fragment 显示时，处理待读消息的逻辑
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && pendingMessageId != null) {
            // 使用 LocalCache 记录暂存的消息 ID
            LocalCache.getInstance().markMessageRead(pendingMessageId.longValue());
            pendingMessageId = null; // 重置，防止重复调用
        }
    }

    @Override
    protected View createHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The header stays above the list, so the service-message entry is visible even when the
        // list has no items.
        View header = inflater.inflate(ResourceIds.LayoutRes.xwViewHeaderMessage, null);
        // showMessageState writes these three fields, so it needs this header to have been
        // inflated first.
        redDotView = (ImageView) header.findViewById(ResourceIds.IdRes.xwIvRedDot);
        timeView = (TextView) header.findViewById(ResourceIds.IdRes.xwTvTime);
        titleView = (TextView) header.findViewById(ResourceIds.IdRes.xwTvMsg);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redDotView.setVisibility(View.GONE);
                // With no state received yet, the tap only hides the dot and opens the list, and
                // marks nothing read.
                if (sysMsgState != null) {
                    LocalCache.getInstance().markSysMsgRead(sysMsgState.getMsgId());
                }
                openMessageList();
            }
        });
        return header;
    }

    public PersonalMessageListPresenter createPresenter() {
        return new PersonalMessageListPresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new MessageAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects each clicked view's tag to hold a JumpInfo. A tag of another type makes
                // the cast throw.
                JumpInfo jumpInfo = (JumpInfo) v.getTag();
                jump(jumpInfo);
            }
        });
    }

    public void onMessageItemClick(final int position, MessageInfo info) {
        // Messages without jump info are ignored.
        if (info.getJumpInfo() != null) {
            jump(info.getJumpInfo());
        }
    }

    protected void jump(JumpInfo jumpInfo) {
        Navigator.handleJump(jumpInfo);
    }

    protected void openMessageList() {
        Navigator.openServiceMsg();
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无消息";
    }

    @Override
    public void showMessageState(SysMsgStateInfo msgStateInfo) {
        this.sysMsgState = msgStateInfo;
        if (msgStateInfo != null) {
            titleView.setText(msgStateInfo.getMsg());
            timeView.setText(msgStateInfo.getTime());
            // Only an unread state of 1 shows the dot, and any other value hides it. A null state
            // leaves the dot as it was.
            if (msgStateInfo.getUnreadState() == 1) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        } else {
            titleView.setText("暂无收到服务消息");
            timeView.setText("");
        }
    }

    @Override
    public void onRefreshed(List data, boolean loadedAll) {
        super.onRefreshed(data, loadedAll);
        // 仅在第一页时处理
        if (adapter.getPageIndex() == 1) {
            handleFirstMessage(data);
        }
    }

    @Override
    public void onPageLoaded(List data, boolean loadedAll) {
        super.onPageLoaded(data, loadedAll);
        // Only the first page holds the list's first item; later pages leave the pending id alone.
        if (adapter.getPageIndex() == 1) {
            handleFirstMessage(data);
        }
    }

    /**
     * Looks only at data.get(0), and a null or empty page does nothing. A later call replaces any
     * id that is still pending.
     */
    private void handleFirstMessage(List<MessageInfo> data) {
        if (data != null && data.size() > 0) {
            MessageInfo msg = data.get(0);

            // 当前页面是 PersonalMsgActivity 时直接记录，否则暂存，等 Fragment 可见时再处理（见 setUserVisibleHint）
            if (ActivityHolder.getInstance().getCurrentActivity() instanceof PersonalMsgActivity) {
                LocalCache.getInstance().markMessageRead(msg.getId());
            } else {
                pendingMessageId = msg.getId();
            }
        }
    }
}
