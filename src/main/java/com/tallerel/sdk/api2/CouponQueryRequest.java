/*
 * Pages through coupons usable for a money amount with cmd 302. It puts the username, the
 * RSA-encrypted token and the money into the inherited table, then PagedListRequest.query sends it
 * and parses CouponInfo items.
 */
package com.tallerel.sdk.api2;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.common.entity.CouponInfo;

public class CouponQueryRequest extends PagedListRequest<CouponInfo> {

    public CouponQueryRequest queryUsableCoupons(String username, String token, int money,
                                                        int page, String lastId, int pagesize) {
        putParam("username", username);
        putParam("token", RSAUtil.getRSAEncrypt(token));
        putParam("money",money);
        return (CouponQueryRequest) super.query(302, page, lastId, pagesize, CouponInfo.class);
    }
}
