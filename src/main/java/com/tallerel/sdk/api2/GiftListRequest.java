/*
 * Pages through gifts by passing cmd 603 and GiftInfo.class to PagedListRequest.query, then casts
 * the result back to this type.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.common.entity.GiftInfo;

public class GiftListRequest extends PagedListRequest<GiftInfo> {

    public GiftListRequest(){
    }

    public GiftListRequest fetchGifts(int page, String lastId, int pagesize){
        return (GiftListRequest) super.query( 603, page, lastId, pagesize, GiftInfo.class);
    }

}
