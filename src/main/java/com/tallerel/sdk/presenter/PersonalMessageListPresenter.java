/*
 * Lists personal messages page by page and, with the first page, checks whether system
 * announcements have been read. When page 1 is requested, requestPage sends background message 17.
 * The worker queries SysMsgStateRequest with the time held in LocalCache, then forwards the state
 * as UI message 1 to showMessageState, or shows a toast on failure. Login and logout broadcasts
 * trigger refresh so the list follows the current account.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tallerel.sdk.api2.MessageListRequest;
import com.tallerel.sdk.api2.SysMsgStateRequest;
import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.entity.MessageInfo;
import com.tallerel.sdk.common.entity.PagedResult;
import com.tallerel.sdk.common.entity.SysMsgStateInfo;

import java.util.ArrayList;

public class PersonalMessageListPresenter extends ListPresenter<PersonalMessageListPresenter.MessageListView, MessageInfo> {

    public PersonalMessageListPresenter(MessageListView view) {
        super(view);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == 1) {
            SysMsgStateInfo sysMsgStateInfo = (SysMsgStateInfo) msg.obj;
            //展示公告状态是否已读
            this.mView.showMessageState(sysMsgStateInfo);
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 17) {
            //查询系统消息是否已读
            long sTime = LocalCache.getInstance().getSysMsgTime();
            // The time stored in LocalCache is the only input to the read-state query.
            SysMsgStateRequest task = new SysMsgStateRequest().fetchSysMsgState(sTime);
            if (task.isSuccess()) {
                Message message = this.obtainUiMessage();
                message.what = 1;
                // Passed to the UI thread through a message so handleUiMessage makes the view
                // call.
                message.obj = task.getSysMsgState();
                this.sendUiMessage(message);
            } else {
                this.showToast(task.getMessage());
            }
        }
    }

    @Override
    protected PagedResult<MessageInfo> requestPage(int pageIndex, String lastId) {
        // Only the first page starts the read-state check, so loading later pages does not repeat
        // it. The check runs as a separate background message alongside the page request below.
        if (pageIndex == 1) {
            //请求系统消息公告是否已读
            sendEmptyBackgroundMessage(17);
        }
        // Asks for the personal message type with the base class's page size. Null is returned
        // when the request fails.
        MessageListRequest task = new MessageListRequest().fetchMessages(pageIndex, lastId, this.getPageSize(), MessageListRequest.OPT_TYPE_PERSONAL);
        if (null != task && task.isSuccess()) {
            return task.getListInfo();
        } else {
            return null;
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        // Both actions are registered here so that handleBroadcast below receives them.
        actions.add("com.tallerel.sdk.LOGIN_SUCCESS");
        actions.add("com.tallerel.sdk.LOGOUT_SUCCESS");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        // Either account change reloads the list through refresh.
        if (TextUtils.equals("com.tallerel.sdk.LOGIN_SUCCESS", action) || TextUtils.equals("com.tallerel.sdk.LOGOUT_SUCCESS", action)) {
            this.refresh();
        }
    }

    public interface MessageListView extends ListPresenter.ListView<MessageInfo> {

        void showMessageState(SysMsgStateInfo sysMsgStateInfo);
    }

}
