/*
 * Message list that plugs MessageListRequest into ListPresenter: requestPage fetches one page of
 * service-type messages by page index, last seen id and getPageSize(), and returns its PagedResult
 * or null.
 */
package com.tallerel.sdk.presenter;

import com.tallerel.sdk.api2.MessageListRequest;
import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.entity.MessageInfo;
import com.tallerel.sdk.common.entity.PagedResult;

/**
 * 消息列表 Presenter
 *
 */
public class MessageListPresenter
    extends ListPresenter<MessageListPresenter.MessageListView, MessageInfo> {

    public MessageListPresenter(MessageListView listView) {
        super(listView);
    }

    @Override
    protected PagedResult<MessageInfo> requestPage(int pageIndex, String lastId) {
        MessageListRequest task =
            new MessageListRequest().fetchMessages(pageIndex, lastId, getPageSize(),
                MessageListRequest.OPT_TYPE_SERVICE);
        // A null or failed request yields null as the page result handed back to ListPresenter.
        if (task != null && task.isSuccess()) {
            return task.getListInfo();
        } else {
            return null;
        }
    }

    public interface MessageListView extends ListView<MessageInfo> {

    }
}
