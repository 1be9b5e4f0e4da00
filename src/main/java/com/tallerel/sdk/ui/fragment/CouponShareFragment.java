/*
 * Lists coupons of one type and redeems a coupon after it is shared. The "type" argument from
 * newInstance feeds both the presenter and the adapter. Presenter callbacks drive the screen:
 * counts go to the hosting CouponActivity, and a shared id is looked up in the adapter and
 * redeemed under a non-cancelable progress dialog. The resumed flag kept by onResume and onPause
 * decides whether a redeemed coupon is held as pending.
 */
package com.tallerel.sdk.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.sdk.common.base.BaseListFragment;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.common.entity.CouponInfo;
import com.tallerel.sdk.presenter.CouponPresenter;
import com.tallerel.sdk.ui.activity.CouponActivity;
import com.tallerel.sdk.ui.adapter.CouponAdapter;

public class CouponShareFragment extends BaseListFragment<CouponPresenter, CouponInfo> implements CouponPresenter.CouponView {

    private int couponType;
    private ProgressDialog progressDialog;
    private boolean resumed;
    private boolean hasPendingCoupon;
    private CouponInfo pendingCoupon;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public static Fragment newInstance(int type) {
        CouponShareFragment mFragment = new CouponShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that couponType already holds the argument should the base
        // setup inside that call reach createPresenter or createAdapter, which both read it; a
        // missing argument gives 0.
        couponType = getArguments().getInt("type", 0);
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在请求服务器...");
        progressDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Coming back to the foreground clears any coupon that onCouponRedeemed stored as pending
        // while the fragment was paused.
        if(hasPendingCoupon && pendingCoupon != null) {
            hasPendingCoupon = false;
            pendingCoupon = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public CouponPresenter createPresenter() {
        return new CouponPresenter(this, couponType);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new CouponAdapter(couponType);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.xwFragmentListGrayBg;
    }

    @Override
    public void onCouponCountUpdated(int count, int type) {
        // Stops here once AccountHelper.isActive reports this fragment inactive, before the host
        // activity is cast and used.
        if(!AccountHelper.isActive(this)) {
            return;
        }
        // Type 0 sets the unused count, 1 the used count and 2 the expired count on
        // CouponActivity; any other type is ignored. Each cast assumes the host is a
        // CouponActivity.
        switch (type) {
        case 0:
            ((CouponActivity)getActivity()).setUnusedCount(count);
            break;
        case 1:
            ((CouponActivity)getActivity()).setUsedCount(count);
            break;
        case 2:
            ((CouponActivity)getActivity()).setExpiredCount(count);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCouponShared(String id) {
        // An id the adapter cannot find yields null, and then no redemption request is made.
        CouponInfo coupon = ((CouponAdapter)adapter).findCouponById(id);
        if(coupon != null) {
            ((CouponPresenter)mPresenter).redeemCoupon(coupon);
        }
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void onCouponRedeemed(final CouponInfo couponInfo) {
        if(getView() != null) {
            // Waits 3000 ms before closing the dialog and broadcasting success; if the view is
            // already gone when the result arrives, nothing is posted and the dialog stays open.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.SHARE_COUPON_TASK_FEEDBACK_SUCCESS"));
                    // If the fragment is paused when the delay ends, the coupon is kept as pending
                    // until onResume clears it.
                    if(!resumed) {
                        pendingCoupon = couponInfo;
                        hasPendingCoupon = true;
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void onRedeemFailed() {
        progressDialog.dismiss();
        showToast("上传数据失败，请重新分享获取代金券");
    }
}
