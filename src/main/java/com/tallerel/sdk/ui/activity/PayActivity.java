/*
 * Presents the checkout dialog for a PayInfo passed in the intent, offering WeChat, Alipay and
 * platform-coin options, an optional coupon, and launching payment through PayLauncher. onCreate
 * first gates the screen on phone binding. initViews then wires the widgets and sizes the window,
 * and initData picks a channel and asks AccountAssetPresenter for the coupon count, payable amount
 * and coin balance. Answers come back through onAssetsLoaded or onAssetsError, and through
 * onActivityResult for the payment (16), the coupon picker (32) and phone binding (4097). isPaying
 * blocks closing while a payment is in flight, and each close that canExit allows reports a pay
 * cancel.
 */
package com.tallerel.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api.PayInfo;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.CouponInfo;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.pay.helper.PayLauncher;
import com.tallerel.sdk.common.pay.helper.PayTypeChecker;
import com.tallerel.sdk.common.monitor.StatisticsReporter;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.AccountAssetPresenter;
import com.tallerel.sdk.ui.dialog.RechargeDialog;
import com.tallerel.sdk.ui.dialog.ServiceDialog;

public class PayActivity extends BaseDialogActivity implements View.OnClickListener, AccountAssetPresenter.AccountAssetView {

	private TextView originalMoneyText;
	private TextView payMoneyText;
	private TextView coinBalanceText;
	private TextView userNameText;
	private TextView platformText;
	private ImageView helpButton;
	private Button payButton;
	private ImageView closeButton;
	private LinearLayout wechatOption;
	private LinearLayout alipayOption;
	private View coinOption;

	private TextView contactText;

	private PayInfo payInfo;
	private String serviceName;
	private String serviceContact;

	private TextView couponText;
	/**
	 * 可用代金券数量
	 */
	private int couponCount;
	/**
	 * True when the config demands coin-only payment; it hides the charge-type row and forces pay
	 * type 34 at launch, whatever option is selected.
	 */
	private boolean isFirstPay;
	/**
	 * 当前已选中的代金券对象
	 */
	private CouponInfo selectedCoupon;

	/**
	 * Set only by an asset load with at least one coupon; it gates opening the coupon picker.
	 */
	private boolean hasCoupon;
	/**
	 * Holds PayLauncher.launch's return value and is cleared when a payment result returns; while
	 * true, canExit refuses to close.
	 */
	private boolean isPaying;
	private View rootView;
	/***
	 * 接口返回的需支付金额
	 */
	private int needPayMoney=-1; 
	private View channelHintView;
	
	private View couponRowView;
	private View coinRowView;
	
	/**
	 * Static flag, raised before super.onCreate and cleared in finish.
	 */
	public static  boolean isShowing = false;
	
	public AccountAssetPresenter createPresenter() {
		return new AccountAssetPresenter(this);
	}
	
		
	@Override
	public BasePresenter initPresenter() {
		return createPresenter();
	}

	@Override
	protected View createContentView() {
		rootView = View.inflate(this, ResourceIds.LayoutRes.xwActivityPay, null);

		return rootView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isShowing = true;
		super.onCreate(savedInstanceState);
		if (ConfigStore.getInstance().getIsOnlyCoinPay() == 1) {
			isFirstPay = true;
		}
		// When phone binding is needed, the bind screen is opened and the dialog stays hidden
		// until a result arrives under requestCodeRealName; views and data are still set up behind
		// it.
		if (!checkRealName()) {
			rootView.setVisibility(View.GONE);
		}
		// Both service values are passed to AccountHelper.contactService when the contact link is
		// tapped.
		ServiceInfo service = ConfigStore.getInstance().getServiceInfo();
		if (service != null) {
			serviceName = service.getQq();
			serviceContact = service.getQqKey();
		}
		initViews();
		initData();
	}

	@Override
    public void finish() {
		super.finish();
		isShowing = false;
	}
	
	private void initViews() {
		helpButton = (ImageView) findViewById(ResourceIds.IdRes.xwIvService);
		closeButton = (ImageView) findViewById(ResourceIds.IdRes.xwIvClose);
		userNameText = (TextView) findViewById(ResourceIds.IdRes.xwTvUsername);
		platformText = (TextView) findViewById(ResourceIds.IdRes.xwTvGameName);
		originalMoneyText = (TextView) findViewById(ResourceIds.IdRes.xwTvMoney);
		coinBalanceText = (TextView) findViewById(ResourceIds.IdRes.xwTvCoin);
		payMoneyText = (TextView) findViewById(ResourceIds.IdRes.xwTvNeedMoney);
		wechatOption = (LinearLayout) findViewById(ResourceIds.IdRes.xwLlWechat);
		alipayOption = (LinearLayout) findViewById(ResourceIds.IdRes.xwLlAlipay);
		coinOption = (LinearLayout) findViewById(ResourceIds.IdRes.xwLlCoin);
		payButton = (Button) findViewById(ResourceIds.IdRes.xwBtnPayNow);
		channelHintView = findViewById(ResourceIds.IdRes.xwLayoutUsername);

		contactText = (TextView) findViewById(ResourceIds.IdRes.xwTvContact);
		couponText = (TextView) findViewById(ResourceIds.IdRes.xwTvCouponChooseTips);
		couponRowView = findViewById(ResourceIds.IdRes.xwLayoutCoupon);
		coinRowView = findViewById(ResourceIds.IdRes.xwLayoutChargeTypes);
		coinRowView.setVisibility(isFirstPay?View.GONE:View.VISIBLE);
		helpButton.setOnClickListener(this);

		payButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		wechatOption.setOnClickListener(this);
		alipayOption.setOnClickListener(this);
		coinOption.setOnClickListener(this);
		contactText.setOnClickListener(this);
		couponText.setOnClickListener(this);

		// Underlines the contact link.
		contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		contactText.getPaint().setAntiAlias(true);

		// 横竖屏判断

		Window window = getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams params = window.getAttributes();

		int windowWidth = 0;
		int[] screenPixels = DeviceUtil.getScreenPixels();
		int orientation = SdkManager.getOrientation();
		// Portrait uses 90% of the shorter screen side and landscape 50% of the longer one; on a
		// 1080×2340 screen that gives 972 or 1170. The orientation comes from SdkManager, not from
		// the current configuration.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			windowWidth = (int) (Math.min(screenPixels[0], screenPixels[1]) * 0.9); // 竖屏
		} else {
			windowWidth = (int) (Math.max(screenPixels[0], screenPixels[1]) * 0.5); // 横屏
		}
		params.width = windowWidth;
		window.setAttributes(params);

	}

	private void initData() {
		// Channels are chosen before payInfo is read; updatePayChannels does not use payInfo.
		updatePayChannels();
		if (getIntent() != null && getIntent().hasExtra("payinfo")) {
			payInfo = getIntent().getParcelableExtra("payinfo");
			// Channel type 1 hides the username row.
			channelHintView.setVisibility(payInfo.getChannelType()==1?View.GONE:View.VISIBLE);
			userNameText.setText(UserSession.getUserName());
			platformText.setText(DeviceUtil.getAppName(this));
			// needPayMoney is still -1 here, so only the original price shows until the presenter
			// answers.
			updatePriceText();
			// 同步用户信息,显示代金券可用个数
			((AccountAssetPresenter)mPresenter).loadAssets(UserSession.getUserName(), UserSession.getToken(), payInfo.getMoney());
		} else {
			// Without a payinfo extra there is nothing to pay, so the dialog closes.
			finish();
		}
	}

	private void updatePayChannels() {
		boolean enableWechat = PayTypeChecker.isWeChatPayEnabled();
		boolean enableAlipay = PayTypeChecker.isAliPayEnabled();
		boolean enableCoin = PayTypeChecker.isServiceOpen();

		wechatOption.setVisibility(enableWechat ? View.VISIBLE : View.GONE);
		alipayOption.setVisibility(enableAlipay ? View.VISIBLE : View.GONE);
		coinOption.setVisibility(enableCoin ? View.VISIBLE : View.GONE);
		
		// The balance label follows the coin option's visibility.
		coinBalanceText.setVisibility(coinOption.getVisibility());

		// 获取上次使用的支付方式
		int lastUsePayType = LocalCache.getInstance().getLastPayWay();
		// Stored codes 33, 32 and 34 select WeChat, Alipay and coin; a remembered channel that is
		// now disabled stays unselected.
		wechatOption.setSelected(lastUsePayType == 33 && enableWechat);
		alipayOption.setSelected(lastUsePayType == 32 && enableAlipay);
		coinOption.setSelected(lastUsePayType == 34 && enableCoin);

		// Fallback when nothing remembered is usable: WeChat, then Alipay, then coin. With none
		// enabled, the pay button is relabelled to contact service, and its click opens the
		// service dialog.
		if (!wechatOption.isSelected() && !alipayOption.isSelected() && !coinOption.isSelected()) {
			// 优先级 微信 > 支付宝 > 平台币
			if (enableWechat) {
				wechatOption.setSelected(true);
			} else if (enableAlipay) {
				alipayOption.setSelected(true);
			} else if (enableCoin) {
				coinOption.setSelected(true);
			} else {
				payButton.setText(ResourceIds.StringRes.xwContactService);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v == couponText) {
			// 打开代金券选择界面
			if (hasCoupon && !coinOption.isSelected()) {
				Intent intent = new Intent(this, CouponChooseActivity.class);
				// 支付金额
				intent.putExtra("money", payInfo.getMoney());

				// 已选中的代金券
				if (selectedCoupon != null) {
					intent.putExtra("couponid", selectedCoupon.getCoupon());
				}

				startActivityForResult(intent, 32);
			}
		} else if (v == helpButton) {
			ServiceDialog serviceDialog = new ServiceDialog(this);
			serviceDialog.show();
		} else if (v == wechatOption) {
			// Each option click selects it alone and refreshes the coupon line; clicking the
			// option already selected does nothing.
			if (!wechatOption.isSelected()) {
				wechatOption.setSelected(true);
				alipayOption.setSelected(false);
				coinOption.setSelected(false);
				updateCouponState();
			}
		} else if (v == alipayOption) {
			if (!alipayOption.isSelected()) {
				wechatOption.setSelected(false);
				alipayOption.setSelected(true);
				coinOption.setSelected(false);
				updateCouponState();
			}
		} else if (v == coinOption) {
			if (!coinOption.isSelected()) {
				wechatOption.setSelected(false);
				alipayOption.setSelected(false);
				coinOption.setSelected(true);
				updateCouponState();
			}
		} else if (v == payButton) {
			// Enabled state is read again from PayTypeChecker, not from the views.
			if (!PayTypeChecker.isWeChatPayEnabled() && !PayTypeChecker.isAliPayEnabled()&&!PayTypeChecker.isServiceOpen()) {
				ServiceDialog serviceDialog = new ServiceDialog(this);
				serviceDialog.show();
			} else {

				if (!alipayOption.isSelected() && !wechatOption.isSelected() && !coinOption.isSelected()) {
					ToastUtil.show("请选择支付方式");
					return;
				}
				// Uses the same codes that updatePayChannels reads back as the last pay way.
				int payType;
				if (wechatOption.isSelected()) {
					payType = 33;
				} else if (alipayOption.isSelected()) {
					payType = 32;
				} else {
					payType = 34;
				}
				// Coin-only mode overrides the selection with 34.
				isPaying = PayLauncher.launch(this, isFirstPay?34:payType,1, payInfo);
			}

		} else if (v == closeButton) {
			if (canExit()) {
				finish();
			}
		} else if (v == contactText) {
			AccountHelper.contactService(serviceName, serviceContact);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Payment result: pay_result 1 is success, 2 failure, 3 user cancel; any other value
			// only clears isPaying.
			if (requestCode == 16) {

                // 获取支付结果
                int result = data.getIntExtra("pay_result", -1);
                String errorMsg = data.getStringExtra("pay_msg");
                String outOrderId = data.getStringExtra("pay_outorderid");
                int payType = data.getIntExtra("pay_type", -1);
                if (result == 1) {
                    // 跳转支付成功
                    reportPayResult(payType);
                    RechargeDialog rechargeDialog = new RechargeDialog(this, outOrderId, 1);
                    rechargeDialog.show();
                } else if (result == 2) {
                    // 支付失败，显示错误信息
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(errorMsg);
                    }
                    reportCancelPay(payType, false);
                } else if (result == 3) {
                    // 用户取消支付
                    ToastUtil.show("已取消支付");
                    reportCancelPay(payType, true);
                }

                // Cleared for every result so the dialog can be closed again.
                isPaying = false;

                // 更新代金券信息
                if (selectedCoupon != null) {
                    selectedCoupon = null;
                    payInfo.setCoupon("");
                    ((AccountAssetPresenter)mPresenter).loadAssets(UserSession.getUserName(), UserSession.getToken(), payInfo.getMoney());
                }

            } else if (requestCode == 32) {
				// 选择代金券返回结果
				selectedCoupon = data.getParcelableExtra("couponinfo");
				payInfo.setCoupon(selectedCoupon.getCoupon());
				couponText.setText("满" + selectedCoupon.getQuotaLevelText() + "减" + selectedCoupon.getQuotaText() + "代金券");
				updatePriceText();
			}
		}
		
		// Handled whatever the resultCode is: user and phone are checked again after returning
		// from the bind screen.
		if(requestCode == requestCodeRealName ){
				IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
				UserInfo userInfo = UserSession.getUser();
				if(userInfo == null){
					ToastUtil.show("数据异常，请重新登录");
					finish();
					return;
				}
				
				// At binding level 2 with still no phone, the payment dialog closes; in all other
				// cases it becomes visible, even with an empty phone.
				if (TextUtils.isEmpty(userInfo.getPhone()) && idConfigInfo.getBindPhoneLevel() == 2) {
					finish();
					return;
				}
				
				rootView.setVisibility(View.VISIBLE);
		}
		
	}

	private void reportCancelPay(int payType, boolean isCancel) {

		// Type groups: 2, 7, 9 and 12 report item 3 on cancel or 4 on failure; 3, 8, 13, 16 and 20
		// report 7 or 8; any other type reports nothing.
		switch (payType) {
		case 2:
		case 7:
		case 9:
		case 12:
			StatisticsReporter.reportItem(isCancel ? 3 : 4);
			break;
		case 3:
		case 8:
		case 13:
		case 16:
		case 20:
			StatisticsReporter.reportItem(isCancel ? 7 : 8);
			break;
		}
	}

	private void reportPayResult(int payType) {
		// Maps the result type back to option codes read by updatePayChannels: the first group
		// becomes 32 (Alipay), the second 33 (WeChat), 99999 becomes 34 (coin); other types leave
		// the stored way unchanged.
		switch (payType) {
		case 2:
		case 7:
		case 9:
		case 12:
			LocalCache.getInstance().setLastPayWay(32);
			break;
		case 3:
		case 8:
		case 13:
		case 16:
		case 20:
			LocalCache.getInstance().setLastPayWay(33);
			break;
		case 99999:
			LocalCache.getInstance().setLastPayWay(34);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same rule as the close button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!canExit()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean canExit() {
		// 取消支付回调
		if (isPaying) {
			ToastUtil.show("正在支付中，请稍候...");
			return false;
		}
		// Reached on each close the user is allowed, telling the caller the payment was cancelled.
		CallbackDispatcher.notifyPayCancel();
		return true;
	}

	/**
	 * 需要绑定手机号时先跳转绑定
	 * 
	 * @return true=符合条件/false=不符合条件
	 */
	private boolean checkRealName() {
		IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
		// No config, or both levels at 0, means there is nothing to check.
		if (idConfigInfo == null) {
			return true;
		}

		if (idConfigInfo.getBindPhoneLevel() == 0 && idConfigInfo.getRealNameLevel() == 0) {
			return true;
		}

		UserInfo userInfo = UserSession.getUser();
		if (userInfo == null) {
			ToastUtil.show("数据异常，请重新登录");
			finish();
			return false;
		}

		// Any non-zero binding level with an empty phone opens the bind screen; the real-name
		// level is only used in the early return above.
		if (TextUtils.isEmpty(userInfo.getPhone()) && idConfigInfo.getBindPhoneLevel() != 0) {
			// 提示绑定手机号
			Navigator.openBindPhone(userInfo, 1, requestCodeRealName, false);
			return false;
		}
		return true;
	}

	/**
	 * Request code for phone binding, matched in onActivityResult.
	 */
	private final int requestCodeRealName = 4097;
 
 
	@Override
	public void showLoading() {
		// The coupon row stays hidden while assets load; onAssetsLoaded or onAssetsError decide
		// whether it returns.
		couponRowView.setVisibility(View.GONE);  
	}
	 
	@Override
	public void onAssetsLoaded(int isCouponUser, int couponAmount, int needPayMoney, float wcoin) {
		// The server's payable amount becomes the base that updatePriceText reduces by any coupon.
		this.needPayMoney = needPayMoney;
		couponCount = couponAmount; 
		// 更新可用代金券个数
		UserSession.getUser().setCoin(wcoin);  
		coinBalanceText.setText("(平台币余额:"+UserSession.getCoin()+")");
		hasCoupon = false; 
		// The coupon row shows only when the config's coupon state is 1, however many coupons
		// exist.
		couponRowView.setVisibility(ConfigStore.getInstance().getFuliCouponState() == 1?View.VISIBLE:View.GONE);
		if (couponAmount > 0) {
			hasCoupon = true;
			updateCouponState(); 
		} else {
			couponText.setTextColor(getResources().getColor(ResourceIds.ColorRes.xwCommonW3)); 
			couponText.setText(ResourceIds.StringRes.xwNoCoupon);
		}
		updatePriceText();
	}

	@Override
	public void onAssetsError() { 
		hasCoupon = false; 
		couponRowView.setVisibility(ConfigStore.getInstance().getFuliCouponState() == 1?View.VISIBLE:View.GONE);
		couponText.setTextColor(getResources().getColor(ResourceIds.ColorRes.xwCommonW3)); 
		couponText.setText(ResourceIds.StringRes.xwNoCoupon);
	}
	
	private void updateCouponState() {  
		// Coin payment drops any chosen coupon and recomputes the price without it.
		if (coinOption.isSelected()) {
			selectedCoupon = null;
			payInfo.setCoupon("");   
			couponText.setTextColor(getResources().getColor(ResourceIds.ColorRes.xwCommonW3));
			couponText.setText(getString(ResourceIds.StringRes.xwGoCoinMonsupportCuponTips));
			updatePriceText();
		} else {
			// With a coupon already chosen, the label set in onActivityResult stays.
			if (selectedCoupon == null) {
				if (couponCount > 0) {
					couponText.setTextColor(getResources().getColor(ResourceIds.ColorRes.xwCommonW1)); 
					// Shows the available count highlighted through an HTML font tag.
					couponText.setText(Html
							.fromHtml("有 <font color='" + getResources().getColor(ResourceIds.ColorRes.xwCommonC1) + "'>" + couponCount + "</font> 张可用代金券"));
				} else {
					couponText.setTextColor(getResources().getColor(ResourceIds.ColorRes.xwCommonW3));
					couponText.setText(ResourceIds.StringRes.xwNoCoupon);
				}
			}  
		} 
	}
	
	private void updatePriceText() { 
		originalMoneyText.setText(payInfo.getMoneyYuan()+"元");
		// Subtracts the coupon quota from the server amount: needPayMoney 1000 with quota 200
		// gives 800, which differs from a getMoney of 1000. Both lines then show and the original
		// is struck through.
		int paymentAmount = selectedCoupon == null?needPayMoney:needPayMoney-selectedCoupon.getQuota();
		payMoneyText.setText(DeviceUtil.formatMoney(paymentAmount)+"元");
		// An amount equal to the original, or negative (not yet loaded, or quota above the
		// amount), shows only the original price without strike-through.
		if (paymentAmount == payInfo.getMoney() || paymentAmount < 0) {
			originalMoneyText.getPaint().setFlags(0);
			payMoneyText.setVisibility(View.GONE);
		} else {
			payMoneyText.setVisibility(View.VISIBLE);
			originalMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			originalMoneyText.getPaint().setAntiAlias(true);
		}
	}

	@Override
	protected boolean isSetStatusBarBg() {
		return false;
	}
 
}
