/*
 * Shows coupons in three tabs: unused, used and expired. Each tab is a CouponShareFragment created
 * with index 0, 1 or 2, and a ViewPager ties them to a tab indicator and an underline. A title
 * icon opens an instructions dialog. The three public setters let other code write a count onto
 * the tab with the same index, and they do nothing until initViews has run.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.common.device.ResourceIds.StringRes;
import com.tallerel.sdk.ui.adapter.TabPagerAdapter;
import com.tallerel.sdk.ui.dialog.TipDialog;
import com.tallerel.sdk.ui.fragment.CouponShareFragment;
import com.tallerel.sdk.ui.widget.indicator.TabPageIndicator;
import com.tallerel.sdk.ui.widget.indicator.UnderlinePageIndicatorEx;

import java.util.ArrayList;

/**
 * @description 代金券
 *
 */
public class CouponActivity extends BaseTitleActivity {

	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicatorEx underlineIndicator;
	private ViewPager viewPager;

	@Override
	protected int getLayoutResId() {
		return LayoutRes.xwActivityTabAndFragment;
	}

	@Override
	public BasePresenter initPresenter() {
		// This screen has no presenter of its own; the fragments do their own loading.
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("代金券");
		setViewClickListener(IdRes.ivTitleCouponIntro, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipDialog tipDialog = new TipDialog(CouponActivity.this);
				tipDialog.setPositiveText("确定");
				tipDialog.setNegativeText("");
				tipDialog.setMessageText(getString(StringRes.xwInstructions));
				tipDialog.show();
			}
		});

		initViews();
	}

	private void initViews() {
		tabIndicator = (TabPageIndicator) findViewById(IdRes.xwTabindicator);
		underlineIndicator = (UnderlinePageIndicatorEx) findViewById(IdRes.xwUnderlineindicator);
		viewPager = (ViewPager) findViewById(IdRes.xwViewpager);

		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(CouponShareFragment.newInstance(0)); //未使用
		fragmentList.add(CouponShareFragment.newInstance(1)); //已使用
		fragmentList.add(CouponShareFragment.newInstance(2)); //已过期

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		adapter.setData(fragmentList, new String[]{"未使用", "已使用", "已过期"});
		viewPager.setAdapter(adapter);
		// A limit of 2 keeps all three fragments alive, since from any tab the other two are at
		// most two pages away.
		viewPager.setOffscreenPageLimit(2);

		tabIndicator.setTabMode(1);
		tabIndicator.setViewPager(viewPager); //设置一类表头，对应关联viewpager
		tabIndicator.setUnderlineIndicator(underlineIndicator); //设置一类表头下划线
		underlineIndicator.setLineHeight(2.0f); //设置下划线高度
		underlineIndicator.setFollowScroll(false); //触发viewpage滚动，会不会更新下划线位置
		underlineIndicator.setViewPager(viewPager); //设置相对滚动（下划线需要设置一次）
	}

	/**
	 * Index 0 is the unused tab; the null check skips calls made before onCreate has bound the
	 * indicator.
	 */
	public void setUnusedCount(int count) {
		if (tabIndicator != null) {
			tabIndicator.setTabCount(0, count);
		}
	}

	/**
	 * Index 1 matches the used-coupon fragment.
	 */
	public void setUsedCount(int count) {
		if (tabIndicator != null) {
			tabIndicator.setTabCount(1, count);
		}
	}

	/**
	 * Index 2 matches the expired-coupon fragment.
	 */
	public void setExpiredCount(int count) {
		if (tabIndicator != null) {
			tabIndicator.setTabCount(2, count);
		}
	}
}
