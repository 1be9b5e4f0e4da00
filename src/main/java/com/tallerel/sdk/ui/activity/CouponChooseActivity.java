/*
 * Shows a list of coupons in a centered, dialog-sized window and returns the coupon the user picks
 * to the activity that started it. The presenter is built with the "money" amount from the
 * launching intent, and the adapter starts with the "couponid" extra as its current selection. A
 * tap or an item update goes through onItemClicked, which lets the base list handle the item and
 * then finishes with RESULT_OK and the coupon under "couponinfo". The close button finishes
 * without setting a result.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.base.BaseListActivity;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.CouponInfo;
import com.tallerel.sdk.presenter.MoneyCouponPresenter;
import com.tallerel.sdk.ui.adapter.CouponSelectAdapter;

public class CouponChooseActivity extends BaseListActivity<MoneyCouponPresenter, CouponInfo> implements View.OnClickListener, MoneyCouponPresenter.MoneyCouponView,
        CouponSelectAdapter.OnCouponSelectListener {

    /**
     * Matched by identity in onClick; it is the only view this activity listens to directly.
     */
    private ImageView closeButton;

    /**
     * An item update reported to this screen is treated exactly like a tap, so any update also
     * picks that coupon and closes the screen.
     */
    @Override
    public void onItemUpdated(int i, CouponInfo o) {
        onItemClicked(i, o);
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags,
                options);
    }

    public MoneyCouponPresenter createPresenter() {
        // If the caller passed no "money" extra, the presenter gets 0.
        int money =  getIntent().getIntExtra("money", 0);
        return new MoneyCouponPresenter(this, money);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        CouponSelectAdapter adapter =  new CouponSelectAdapter();
        adapter.setListener(this);

        // getStringExtra gives null when the caller passed no id, and that null goes to the
        // adapter as the selected id.
        String couponid =  getIntent().getStringExtra("couponid");
        adapter.setSelectedCouponId(couponid);
        return adapter;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityCouponChoose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so it runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        bindViews();
        setupWindow();
    }

    private void bindViews() {
        closeButton =  findViewById(ResourceIds.IdRes.ppxIvClose);
        closeButton.setOnClickListener(this);
    }

    private void setupWindow() {
        // Touches outside the window do not close it, so only the close button or a selection ends
        // the screen.
        setFinishOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);

        WindowManager.LayoutParams layoutParams =  window.getAttributes();
        int[] size =  DeviceUtil.getScreenPixels();

        int width = 0;
        int height = 0;

        // The orientation comes from SdkManager, not from the current configuration. In portrait
        // on a 1080x1920 screen: width = 1080*0.8 = 864 and height = 864*1.5 = 1296. In landscape
        // on 1920x1080: width = 1920*0.5 = 960 and height = 1080*0.8 = 864. Using min and max
        // means the result does not depend on which array slot holds the longer side.
        if (SdkManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            width =    (int)(Math.min(size[0], size[1]) * 0.8d);
            height =   (int)(width * 1.5);
        }
        else {
            width =    (int)(Math.max(size[0], size[1]) * 0.5d);
            height =   (int)(Math.min(size[0], size[1]) * 0.8d);
        }

        //窗口的宽高
        layoutParams.width =    width;
        layoutParams.height =   height;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller sees
            // that no coupon was chosen.
            finish();
        }
    }

    @Override
    protected boolean isSetStatusBarBg() {
        return false;
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    public void onItemClicked(int position, CouponInfo itemInfo) {
        // Calls the base implementation directly, because calling this class's onItemUpdated would
        // loop back into onItemClicked.
        super.onItemUpdated(position, itemInfo);
        onCouponSelected(itemInfo);
    }

    @Override
    public void onCouponSelected(CouponInfo couponInfo) {
        Intent data = new Intent();
        // The caller reads the coupon back under "couponinfo" in onActivityResult.
        data.putExtra("couponinfo", couponInfo);
        setResult(RESULT_OK, data);
        finish();
    }
}
