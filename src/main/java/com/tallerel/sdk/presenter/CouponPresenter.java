/*
 * Loads pages of coupons of one type for a list view, reports the total coupon count back to the
 * view, redeems a coupon by submitting its share tag, and reacts to broadcasts. ListPresenter
 * calls requestPage with a page number and anchor. Each successful page also pushes its total
 * count to the view through runOnUiThread. redeemCoupon shows loading and passes the result on
 * only while the view is still usable. The broadcast actions added in setupActions either forward
 * a shared coupon id to the view or reload the list.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tallerel.sdk.api2.ContentSubmitRequest;
import com.tallerel.sdk.api2.CouponListRequest;
import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.entity.CouponInfo;
import com.tallerel.sdk.common.entity.PagedResult;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

import java.util.ArrayList;

public class CouponPresenter extends ListPresenter<CouponPresenter.CouponView, CouponInfo> {

    /**
     * Coupon category passed unchanged to every list query and echoed back in
     * onCouponCountUpdated, so a view hosting several lists can tell which one the count belongs
     * to.
     */
    private int type;

    public CouponPresenter(CouponView view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    protected PagedResult<CouponInfo> requestPage(int page, String anchor) {
        CouponListRequest task = new CouponListRequest().queryCoupons(page, anchor, getPageSize(), type);
        if (task != null && task.isSuccess()) {
            // The total is copied to a final local so the Runnable can read it later. It comes
            // from the same page result that is returned below.
            final int num = task.getListInfo().getTotalCount();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.onCouponCountUpdated(num, type);
                }
            });
            return task.getListInfo();
        }
        // Null reports a failed page to ListPresenter, and no count update is sent in that case.
        return null;
    }

    public void redeemCoupon(final CouponInfo couponInfo) {
        mView.showLoading();
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<ContentSubmitRequest>() {
            @Override
            protected ContentSubmitRequest execute() {
                return new ContentSubmitRequest().submitContent(couponInfo.getShareTag());
            }
        }).subscribe(new ObservableHelper.ResultCallback<ContentSubmitRequest>() {
            @Override
            protected void onResult(ContentSubmitRequest task) {
                // skip the result when the fragment view is no longer attached
                if (mView != null && (!(mView instanceof Fragment)
                        || AccountHelper.isActive((Fragment) mView))) {
                    if (task.isSuccess()) {
                        mView.onCouponRedeemed(couponInfo);
                    } else {
                        mView.onRedeemFailed();
                    }
                }
            }
        });
    }

    @Override
    protected void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        // These actions are added after the base class's own, so its broadcasts keep being
        // delivered.
        actions.add("com.tallerel.sdk.SHARE_COUPON_SUCCESS");
        actions.add("com.tallerel.sdk.LOGIN_SUCCESS");
        actions.add("com.tallerel.sdk.SHARE_COUPON_TASK_FEEDBACK_SUCCESS");
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        if (TextUtils.equals(intent.getAction(), "com.tallerel.sdk.SHARE_COUPON_SUCCESS")) {
            if (mView != null && intent != null) {
                // getStringExtra yields null when the extra is absent, and that null is passed on
                // to the view.
                String couponId = intent.getStringExtra("couponId");
                mView.onCouponShared(couponId);
            }
        } else if (TextUtils.equals(intent.getAction(), "com.tallerel.sdk.LOGIN_SUCCESS")
                || TextUtils.equals(intent.getAction(), "com.tallerel.sdk.SHARE_COUPON_TASK_FEEDBACK_SUCCESS")) {
            // Logging in or finishing the share task can change which coupons apply, so the list
            // is requested again through refresh().
            refresh();
        }
    }

    /**
     * Adds callbacks to ListView's list handling. onCouponCountUpdated arrives separately through
     * runOnUiThread, not together with the page data.
     */
    public interface CouponView extends ListView<CouponInfo> {

        void showLoading();

        void onCouponCountUpdated(int count, int type);

        void onCouponRedeemed(CouponInfo couponInfo);

        void onRedeemFailed();

        void onCouponShared(String couponId);

    }

}
