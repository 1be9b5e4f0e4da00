/*
 * Pages through coupons with cmd 303 via PagedListRequest, adding an optype value to the shared
 * table before the base query sends it.
 */
package com.tallerel.sdk.api2;

import com.tallerel.sdk.common.entity.CouponInfo;

public class CouponListRequest extends PagedListRequest<CouponInfo> {

    public CouponListRequest queryCoupons(int page, String lastId, int pagesize, int optType) {
        putParam("optype",optType);
        return (CouponListRequest) super.query(303, page, lastId, pagesize, CouponInfo.class);
    }
}
