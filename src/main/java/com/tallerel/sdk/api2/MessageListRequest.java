package com.tallerel.sdk.api2;

import com.tallerel.sdk.common.entity.MessageInfo;

/**
 * Paged message list fetched with cmd 501, with an extra optype value to choose which list.
 */
public class MessageListRequest extends PagedListRequest<MessageInfo> {

    public static int OPT_TYPE_PERSONAL = 0;
    public static int OPT_TYPE_SERVICE = 1;

    public MessageListRequest(){
    }

    /**
     * 获取消息列表
     * @param page 页码
     * @param lastId 上一页最后一条的id
     * @param pagesize 每页数量
     * @param optype 列表类型，取 OPT_TYPE_PERSONAL 或 OPT_TYPE_SERVICE
     */
    public MessageListRequest fetchMessages(int page, String lastId, int pagesize, int optype){
        // optype is set before query so it goes into the same request as the paging values.
        putParam("optype", optype);
        return (MessageListRequest) super.query( 501, page, lastId, pagesize, MessageInfo.class);
    }

}
