/*
 * Pages through the current user's coupons that are usable for a given amount, feeding
 * ListPresenter's list flow. requestPage sends the session's user name and token with the amount
 * and paging values. It returns the page, or null when the request fails.
 */
package com.tallerel.sdk.presenter;

import com.tallerel.sdk.api2.CouponQueryRequest;
import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.entity.CouponInfo;
import com.tallerel.sdk.common.entity.PagedResult;
import com.tallerel.sdk.common.user.UserSession;

public class MoneyCouponPresenter extends ListPresenter<MoneyCouponPresenter.MoneyCouponView, CouponInfo> {

    /**
     * Amount the coupons must be usable for. It is fixed per presenter and sent with every page
     * request.
     */
    private int money;

    public MoneyCouponPresenter(MoneyCouponView view, int money) {
        super(view);
        this.money = money;
    }

    @Override
    protected PagedResult<CouponInfo> requestPage(int page, String anchor) {
        CouponQueryRequest task = new CouponQueryRequest().queryUsableCoupons(
                UserSession.getUserName(), UserSession.getToken(), money, page, anchor, getPageSize());
        if (task != null && task.isSuccess()) {
            return task.getListInfo();
        }
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return CouponInfo.class;
    }

    public interface MoneyCouponView extends ListView<CouponInfo> {

        // 实现ListPresenter.ListView接口

    }

}
