/*
 * Opens a floating window whose first page is a RedPaperView: the constructor stores the coupon
 * type under "BUNDLE_KEY_TYPE" in a Bundle, builds the view with this window and that Bundle, and
 * pushes it before any further setup.
 */
package com.tallerel.sdk.ui.floatwindow;

import android.content.Context;
import android.os.Bundle;

import com.tallerel.sdk.common.base.FloatFragment;
import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.ui.redpacket.RedPaperView;

public class CouponFloatWindow extends FloatWindow {

    private RedPaperView floatFragment;

    public CouponFloatWindow(Context context, int couponType) {
        super(context);
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_TYPE", couponType);
        floatFragment = new RedPaperView(this, args);
        pushFragment(floatFragment);
        initFragment();
    }

    private void initFragment() {
    }

    @Override
    protected void onFragmentChanged(FloatFragment fragment) {
        super.onFragmentChanged(fragment);
        if(fragment instanceof RedPaperView) {
        }
    }
}
