/*
 * Bridges a game's login, payment, role and lifecycle calls from AbsSDKPlugin to TalleRelSDK, and
 * mirrors outcomes as events to the AppLog/GameReportHelper, GismSDK, BaiduAction, GDTAction and
 * QiLinTrans reporting libraries. onApplicationCreate must run before onUSDKInit because most
 * libraries are initialized with the stored Application. onUSDKInit initializes TalleRelSDK and
 * each library that the getSDKParams JSON enables, recording success in boolean flags that later
 * reporting calls check. OAIDs arriving asynchronously from GismSDK or AppLog are written into the
 * TalleRelSDK config. When the game is in unique-id login mode and has no current user, a pay
 * request first runs loginSingle, and the login callback then resumes the held payment.
 */
package com.lorvetor.sdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.CustomGismEvent;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.qq.gdt.action.GDTAction;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.SdkConfig;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.sdk.common.device.AccountHelper;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 
 * 西玩sdk插件调用.
 *
 */
public class TalleRelSdkPlugin extends AbsSDKPlugin {


	/**
	 * Activity from the last login or loginSingle call; onLoginSuccess shows the float view on it
	 * if it is not finishing.
	 */
	private Activity mActivity;
	private int toutiaoAppId; //头条id
	private String toutiaoAppName = ""; //头条名称

	/**
	 * Read from the "isuploadtoutiao" parameter; checkIfStatisticeTouTiao allows AppLog
	 * initialization only when it equals 1.
	 */
	private int isuploadtoutiao;
	private boolean hasToutiaoSdkInited; //头条统计是否已初始化过.

	private boolean hasUcGismSdkInited; //ucGism统计是否已初始化过.
	private String ucGismOaid; //ucGism的oaid

	private boolean hasBaiduSdkInited; //百度统计是否已初始化过.
	private boolean mIsGdtInited; //广点通sdk是否初始化过.
	private boolean mIsAiqiyiInited; //爱奇艺统计sdk是否初始化过.
	private boolean hasOnResumeDone; //是否已执行过onResume.
	/**
	 * Starts at 1 so payment reporting is on until a TalleRelSDK bundle overwrites it in a pay
	 * callback.
	 */
	private int mIsPayReport = 1;

	/**
	 * Last price times 100, sent as "value" with the GDTAction PURCHASE event.
	 */
	private int mMoney;
	/**
	 * Non-empty once loginSingle succeeds in storing an id; it makes login success skip the float
	 * view and makes pay require a logged-in user first.
	 */
	private String cpUniId;
	/**
	 * Set when pay has to start a loginSingle; both login callbacks read and clear it to resume or
	 * fail the waiting payment.
	 */
	private boolean isSingleLoginingWhenPay;
	private PayInfo mCurrPayInfo;
	/**
	 * Created and shown the first time pay waits for loginSingle; dismissProgressDialog hides it
	 * without clearing the field.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Saved by pay so the asynchronous pay listener can report quantity and unscaled price.
	 */
	private int goodsNum; //购买数量
	private int currentPayMoney; //购买价格

	/**
	 * Set in onApplicationCreate; AppLog, GismSDK, BaiduAction and QiLinTrans are initialized with
	 * it.
	 */
	private Application app;

	public TalleRelSdkPlugin(Context context) {
		super(context);
	}

	@Override
	public void onApplicationCreate(Application application){
		this.app = application;
	}

	/**
	 * First non-empty OAID delivered by the AppLog observer; once set, setTouTiaoOaid returns at
	 * once.
	 */
	private String toutiaoOaid;

	/**
	 * 初始化今日头条sdk.
	 */
	private void initToutiao() {
		// The numeric app id is turned into a string for InitConfig, paired with the channel id.
		InitConfig initConfig = new InitConfig("" + toutiaoAppId, getChannelId());
		initConfig.setUriConfig(0);
		initConfig.setEnablePlay(true);
		initConfig.setAbEnable(true);
		initConfig.setAutoStart(true);
		AppLog.init(app, initConfig);
		// The flag is set before setTouTiaoOaid because that method registers the observer only
		// when AppLog is initialized.
		hasToutiaoSdkInited = true;
		setTouTiaoOaid();
	}

	/**
	 * Called from initToutiao, login, loginSingle, pay and onResume; each call made while AppLog
	 * is initialized and no OAID has arrived registers a new observer.
	 */
	private void setTouTiaoOaid() {
		if (!TextUtils.isEmpty(toutiaoOaid)) {
			return;
		}
		if (hasToutiaoSdkInited) {
			debug("设置头条获取oaid的监听");
			AppLog.setOaidObserver(new IOaidObserver() {
				@Override
				public void onOaidLoaded(final Oaid oaid) {
					debug("头条oaid获取回调");
					debug("toutiao oaid = " + oaid.id);
					// The OAID is only stored and written to the TalleRelSDK config when it is
					// non-empty; an empty result leaves the observer's earlier state unchanged.
					if (oaid != null && !TextUtils.isEmpty(oaid.id)) {
						// The GismSDK callback writes the same config field, so whichever OAID
						// arrives last is the one kept.
						toutiaoOaid = oaid.id;
						SdkConfig sdkConfig = TalleRelSDK.getSdkConfig();
						if (sdkConfig != null) {
							sdkConfig.setOaid("" + toutiaoOaid);
						}
					}
				}
			});
		}
	}

	@Override
	public void onUSDKInit() {
		super.onUSDKInit();
		long appId = getAppId();
		String appKey = getAppKey();
		int orientation = getOrientation();
		//1、对应用进行初始化
		SdkConfig config = new SdkConfig();
		config.setAppId(appId);
		config.setAppKey(appKey);
		config.setOrientation(orientation);
		TalleRelSDK.init(getContext().getApplicationContext(), config);

		String sdkParamsStr = getSDKParams();

		//2、UcGism
		try {
			JSONObject jsonObject = new JSONObject(sdkParamsStr);
			String ucGismAppId = jsonObject.optString("ucGismAppId", "0");
			String ucGismAppName = jsonObject.optString("ucGismAppName", "");
			// A non-numeric value throws here and skips GismSDK initialization with the channel
			// parameters.
			int isUploadUcGism = Integer.valueOf(jsonObject.optString("isUploadUcGism", "0"));
			debug("ucGismAppId=" + ucGismAppId + ",ucGismAppName=" + ucGismAppName + ",isUploadUcGism=" + isUploadUcGism);
			// The id defaults to "0", which is non-empty, so with isUploadUcGism "1" and no id the
			// check still passes; on success onLaunchApp is posted to the UI thread 5000 ms later.
			if (!hasUcGismSdkInited && isUploadUcGism == 1 && !TextUtils.isEmpty(ucGismAppId)) {
				GismSDK.init(GismConfig.newBuilder(app)
						.appID(ucGismAppId)
						.appName(ucGismAppName)
						.appChannel(getChannelId())
						.build());
				hasUcGismSdkInited = true;
				runOnUiThreadDelayed(new Runnable() {
					@Override
					public void run() {
						GismSDK.onLaunchApp();
					}
				}, 5000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When channel parameters did not initialize GismSDK, it is initialized with fixed values
		// so getOaid below can run; hasUcGismSdkInited stays false, so no Gism events are
		// reported.
		if (!hasUcGismSdkInited) {
			GismSDK.init(GismConfig.newBuilder(app)
					.appID("1000")
					.appName("suibian")
					.appChannel("10000")
					.build());
		}

		//调用获取oaid接口
		GismSDK.getOaid(new onOaidGetCallback() {
			@Override
			public void onOaidGet(String oaid) {
				// The OAID is stored, written to the TalleRelSDK config and passed to BaiduAction
				// if it is already initialized; a later Baidu init reads the stored value instead.
				if (!TextUtils.isEmpty(oaid)) {
					// The log text differs by whether GismSDK was initialized with the channel
					// parameters.
					debug((hasUcGismSdkInited ? "" : "用") + "UcGism获取oaid成功，oaid = " + oaid);
					if (!TextUtils.isEmpty(oaid)) {
						ucGismOaid = oaid;
						SdkConfig sdkConfig = TalleRelSDK.getSdkConfig();
						if (sdkConfig != null) {
							sdkConfig.setOaid("" + ucGismOaid);
						}
						if (hasBaiduSdkInited) {
							com.baidu.mobads.action.BaiduAction.setOaid(ucGismOaid);
						}
					}
				}
			}
		});

		//3、百度
		try {
			JSONObject jsonObject = new JSONObject(sdkParamsStr);
			long baiduAppId = Long.valueOf(jsonObject.optString("baiduAppId", "0"));
			String baiduAppKey = jsonObject.optString("baiduAppKey", "");
			int isUploadBaidu = Integer.valueOf(jsonObject.optString("isUploadBaidu", "0"));
			debug("baiduAppId=" + baiduAppId + ",isUploadBaidu=" + isUploadBaidu);
			// All four conditions are required; a missing baiduAppId defaults to 0 and fails the
			// positive check.
			if (!hasBaiduSdkInited && isUploadBaidu == 1 && baiduAppId > 0 && !TextUtils.isEmpty(baiduAppKey)) {
				BaiduAction.setPrintLog(true);
				BaiduAction.init(app, baiduAppId, baiduAppKey);
				BaiduAction.setActivateInterval(app, 7);
				BaiduAction.setPrivacyStatus(0);
				hasBaiduSdkInited = true;
				// Covers the case where the GismSDK OAID callback fired before Baidu was
				// initialized.
				if (!TextUtils.isEmpty(ucGismOaid)) {
					BaiduAction.setOaid(ucGismOaid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//4、广点通
		try {
			JSONObject jsonObject = new JSONObject(sdkParamsStr);
			// optString without a default gives "" for a missing key, so either key missing leaves
			// GDT off and gdtLogAction silent.
			String userActionSetID = jsonObject.optString("UserActionSetID");
			String appSecretKey = jsonObject.optString("AppSecretKey");
			debug("userActionSetID=" + userActionSetID);
			if (!TextUtils.isEmpty(userActionSetID) && !TextUtils.isEmpty(appSecretKey)) {
				//广点通发送start_app需要READ_PHONE_STATE权限
				GDTAction.init(getContext().getApplicationContext(), userActionSetID, appSecretKey);
				mIsGdtInited = true;
				debug("--GDTAction is inited");
			} else {
				mIsGdtInited = false;
				debug("--GDTAction is not inited");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//5、今日头条
		try {
			JSONObject jsonObject = new JSONObject(sdkParamsStr);
			// Stored in fields because checkIfStatisticeTouTiao reads them rather than taking
			// parameters.
			toutiaoAppId = Integer.valueOf(jsonObject.optString("toutiaoAppId", "0"));
			toutiaoAppName = jsonObject.optString("toutiaoAppName", "");
			isuploadtoutiao = Integer.valueOf(jsonObject.optString("isuploadtoutiao", "0"));
			debug("toutiaoAppId=" + toutiaoAppId + ",toutiaoAppName=" + toutiaoAppName
					+ ",isuploadtoutiao=" + isuploadtoutiao);
			if (!hasToutiaoSdkInited && checkIfStatisticeTouTiao()) {
				initToutiao();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//6、爱奇艺
		try {
			JSONObject jsonObject = new JSONObject(sdkParamsStr);
			int isUploadAiqiyi = Integer.valueOf(jsonObject.optString("isUploadAiqiyi", "0"));
			String aiqiyiAppId = jsonObject.optString("aiqiyiAppId");
			debug("isUploadAiqiyi=" + isUploadAiqiyi + ", aiqiyiAppId=" + aiqiyiAppId);
			if (isUploadAiqiyi == 1 && !TextUtils.isEmpty(aiqiyiAppId)) {
				QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
				// Passes the GismSDK OAID only if its callback has already fired, otherwise an
				// empty string.
				QiLinTrans.init(app, aiqiyiAppId, getChannelId(), TextUtils.isEmpty(ucGismOaid) ? "" : ucGismOaid);
				mIsAiqiyiInited = true;
				debug("爱奇艺统计已调用初始化," + "ucGismOaid=" + ucGismOaid);
				// If onResume ran before this init, the resume is replayed so QiLinTrans still
				// gets it.
				if (hasOnResumeDone) {
					QiLinTrans.onResume();
					debug("在爱奇艺初始化后调用了QiLinTrans.onResume()");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login(Activity activity){
		mActivity = activity;
		setTouTiaoOaid();
		TalleRelSDK.login(activity, mOnLoginListener);
	}

	@Override
	public void loginSingle(Activity activity, String uniqueId) {
		if(TextUtils.isEmpty(uniqueId)){
			ToastUtil.show("用户标识不能为空");
			return;
		}
		mActivity = activity;
		cpUniId = uniqueId;
		setTouTiaoOaid();
		TalleRelSDK.loginSingle(uniqueId, mOnLoginListener);
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		AccountHelper.logout();
	}

	/**
	 * Shared by login and loginSingle; it reports the result to the host and to every initialized
	 * reporting library.
	 */
	private OnLoginListener mOnLoginListener = new OnLoginListener() {
		@Override
		public void onLoginSuccess(String userId, String token, int isAppReg) {

			UserInfo user = new UserInfo();
			user.setUserId(userId);
			user.setToken(token);
			// isAppReg equal to 1 marks a newly registered user, which also drives register events
			// below.
			user.setNewUser(isAppReg == 1);
			setCurrentUser(user);
			notifyLoginSuccess(user);
			if (TextUtils.isEmpty(cpUniId)) {
				debug("网游登录成功");
				if (mActivity != null && !mActivity.isFinishing()) {
					debug("showFloatView");
					TalleRelSDK.showFloatView(mActivity);
				} else {
					// If the login activity is gone, retries after 500 ms with whatever activity
					// is current then.
					runOnUiThreadDelayed(new Runnable() {
						@Override
						public void run() {
							Activity currentActivity = getCurrentActivity();
							if (currentActivity != null && !currentActivity.isFinishing()) {
								debug("showFloatView");
								TalleRelSDK.showFloatView(currentActivity);
							}
						}
					}, 500);
				}
			} else {
				debug("单机登录成功");
			}
			if (hasToutiaoSdkInited) {
				// Links AppLog events to the TalleRelSDK user id before the register and login
				// events.
				AppLog.setUserUniqueID(userId);
				if (isAppReg == 1) {
					debug("注册统计"); //是新用户，那么记录一下注册统计
					//注册统计
					GameReportHelper.onEventRegister("official", true);
				}
				debug("登录成功统计");
				//登录成功统计
				GameReportHelper.onEventLogin("official", true);
			}
			if (hasUcGismSdkInited) {
				//记录注册登录。
				if (isAppReg == 1) {
					debug("UcGism注册统计"); //是新用户，那么记录一下注册统计
					//注册统计
					GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
							.isRegisterSuccess(true)
							.registerType("official")
							.build());
				}
				debug("UcGism登录成功统计");
				//登录成功统计
				GismSDK.onEvent(((CustomGismEvent.Builder) GismEventBuilder.onCustomEvent()
						.action("loginsuccess")
						.putKeyValue("logintype", "official"))
						.build());
			}
			if (hasBaiduSdkInited) {
				//注册成功上报
				if (isAppReg == 1) {
					debug("baidu注册统计");
					BaiduAction.logAction("REGISTER");
				}
				try {
					JSONObject registerAndroid = new JSONObject();
					registerAndroid.put("loginState", "success");
					BaiduAction.logAction("LOGIN", registerAndroid);
					debug("baidu登录成功统计");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mIsAiqiyiInited) {
				try {
					JSONObject data = new JSONObject();
					// The same data object is sent for both register and login events.
					data.put("account", user.getUserId());
					data.put("extra", "success");
					if (user.isNewUser()) {
						QiLinTrans.uploadTrans("register", data);
						debug("爱奇艺注册统计");
					}
					QiLinTrans.uploadTrans("login", data);
					debug("爱奇艺登录成功统计");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (user.isNewUser()) {
				// Goes through gdtLogAction, which does nothing when GDT is not initialized.
				gdtLogAction("REGISTER", null);
			}
			dismissProgressDialog();
			// Resumes a payment that pay held while waiting for loginSingle, then clears the flag
			// so later logins don't repeat it.
			if (!TextUtils.isEmpty(cpUniId) && isSingleLoginingWhenPay) { //单机登录是在支付时触发的，登录成功后继续支付.
				Activity currentActivity = getCurrentActivity();
				if (currentActivity != null && !currentActivity.isFinishing()) {
					pay(currentActivity, mCurrPayInfo);
				}
				isSingleLoginingWhenPay = false;
			}
		}

		@Override
		public void onLoginFailed(String errorMsg) {
			notifyLoginFailed(errorMsg);

			if (hasToutiaoSdkInited) {
				debug("登录失败统计");
				GameReportHelper.onEventLogin("official", false);
			}
			if (hasUcGismSdkInited) {
				debug("UcGism登录失败统计");
				GismSDK.onEvent(((CustomGismEvent.Builder) GismEventBuilder.onCustomEvent()
						.action("loginfailed")
						.putKeyValue("logintype", "official"))
						.build());
			}
			if (hasBaiduSdkInited) {
				try {

					JSONObject registerAndroid = new JSONObject();
					registerAndroid.put("loginState", "failed");
					BaiduAction.logAction("LOGIN", registerAndroid);
					debug("baidu" + "登录失败统计");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mIsAiqiyiInited) {
				try {
					JSONObject data = new JSONObject();
					data.put("extra", "failed");
					QiLinTrans.uploadTrans("login", data);
					debug("爱奇艺登录失败统计");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dismissProgressDialog();
			if (!TextUtils.isEmpty(cpUniId) && isSingleLoginingWhenPay) {
				notifyPayFailed("支付失败，登录已过期或尚未登录");
				isSingleLoginingWhenPay = false;
			}
		}
	};



	@Override
	public void pay(Activity activity, PayInfo payInfo){

		if (!TextUtils.isEmpty(cpUniId)
				&& (getCurrentUser() == null || TextUtils.isEmpty(getCurrentUser().getUserId()))) {
			isSingleLoginingWhenPay = true;
			mCurrPayInfo = payInfo;
			// The dialog is only built and shown when none exists yet; both login callbacks
			// dismiss it.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(activity);
				mProgressDialog.setMessage("正在连接服务器，请稍候...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
			loginSingle(activity, cpUniId);
		} else {
			isSingleLoginingWhenPay = false;
			setTouTiaoOaid();
			// The caller's price is multiplied by 100 before it goes to TalleRelSDK and into mMoney,
			// so a price of 6 is sent as 600; the analytics events below use currentPayMoney, the
			// unscaled price.
			mMoney = payInfo.getPrice() * 100;
			// COMPLETE_ORDER is logged when the order is sent, before any pay result.
			gdtLogAction("COMPLETE_ORDER", null);
			// Copies the caller's order into TalleRelSDK's own PayInfo type field by field.
			com.tallerel.sdk.api.PayInfo payInfo1 = new com.tallerel.sdk.api.PayInfo();
			goodsNum = payInfo.getBuyNum();
			currentPayMoney = payInfo.getPrice();
			payInfo1.setMoney(payInfo.getPrice() * 100);
			payInfo1.setBuyNum(payInfo.getBuyNum());
			payInfo1.setOrderId(payInfo.getOrderId());
			payInfo1.setRoleId(payInfo.getRoleId());
			payInfo1.setRoleName(payInfo.getRoleName());
			payInfo1.setRoleLevel(payInfo.getRoleLevel());
			payInfo1.setServerId(payInfo.getServerId());
			payInfo1.setServerName(payInfo.getServerName());
			payInfo1.setExt(payInfo.getExt());
			TalleRelSDK.pay(activity, payInfo1, mOnPayListener);
		}
	}

	private OnPayListener mOnPayListener = new OnPayListener() {
		// notifyPaySuccess runs before the report switch is read, so the host is told of success
		// even when reporting is off.
		@Override
		public void onPaySuccess(String orderId) {
			Log.d("tallerel", "支付成功----(订单号=" + orderId + ")");
			notifyPaySuccess();
			try {
				JSONObject data = new JSONObject();
				data.put("value", mMoney);
				Bundle bundle = TalleRelSDK.getBundleCache();
				if (bundle != null) {
					// The TalleRelSDK bundle can switch payment reporting off; when it has no
					// "isPayReport" key, getInt returns 0, which also turns reporting off, and the
					// value is kept in mIsPayReport for later callbacks.
					mIsPayReport = bundle.getInt("isPayReport");
				}
				if (mIsPayReport != 1) {
					debug("--pay report cancel");
					return;
				}
				debug("--pay report");
				if (hasToutiaoSdkInited) {
					debug("支付成功统计");
					// Fixed goods strings are sent; only quantity and unscaled price vary.
					GameReportHelper.onEventPurchase("goodsType", "goodsName", "goodsId",
							goodsNum, "official", "¥", true, currentPayMoney);
				}
				if (hasUcGismSdkInited) {
					debug("UcGism支付成功统计");
					GismSDK.onEvent(GismEventBuilder.onPayEvent()
							.isPaySuccess(true)
							.payAmount(currentPayMoney)
							.contentNum(goodsNum)
							.moneyType("¥")
							.build());
				}
				if (hasBaiduSdkInited) {
					try {
						JSONObject purchaseAndroid = new JSONObject();
						// Baidu receives the price scaled by 100 like mMoney, so a price of 6 goes
						// out as 600 here and in the GDT "value", but as 6 to AppLog, GismSDK and
						// QiLinTrans.
						purchaseAndroid.put("purchase_money", currentPayMoney * 100);
						purchaseAndroid.put("goodsNum", goodsNum);
						BaiduAction.logAction("PURCHASE", purchaseAndroid);
						debug("baidu支付成功统计");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				gdtLogAction("PURCHASE", data);
				if (mIsAiqiyiInited) {
					try {
						JSONObject data1 = new JSONObject();
						data1.put("money", currentPayMoney);
						QiLinTrans.uploadTrans("purchase", data1);
						debug("爱奇艺支付成功统计");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPayFailed(String errMsg) {
			debug("支付失败, 错误内容=" + errMsg);
			notifyPayFailed(errMsg);
			Bundle bundle = TalleRelSDK.getBundleCache();
			if (bundle != null) {
				mIsPayReport = bundle.getInt("isPayReport");
			}
			if (mIsPayReport != 1) {
				return;
			}

			if (hasToutiaoSdkInited) {
				debug("支付失败统计");
				GameReportHelper.onEventPurchase("goodsType", "goodsName", "goodsId", goodsNum,
						"official", "¥", false, currentPayMoney);
			}

			if (hasUcGismSdkInited) {
				debug("UcGism支付失败统计");
				GismSDK.onEvent(GismEventBuilder.onPayEvent()
						.isPaySuccess(false)
						.payAmount(currentPayMoney)
						.contentNum(goodsNum)
						.moneyType("¥")
						.build());
			}
			if (hasBaiduSdkInited) {

			}
		}

		@Override
		public void onPayCancel() {
			debug("支付取消");
			notifyPayCancel();
		}
	};





	@Override
	public void onEnterGame(RoleInfo roleInfo) {
		com.tallerel.sdk.api.RoleInfo roleInfo1 = new com.tallerel.sdk.api.RoleInfo();
		roleInfo1.setRoleId(roleInfo.getRoleId());
		roleInfo1.setRoleName(roleInfo.getRoleName());
		roleInfo1.setRoleLevel(roleInfo.getRoleLevel());
		roleInfo1.setServerId(roleInfo.getServerId());
		roleInfo1.setServerName(roleInfo.getServerName());
		TalleRelSDK.sendRoleInfo(roleInfo1);
	}

	@Override
	public void onRoleInfoChange(RoleInfo roleInfo) {
		super.onRoleInfoChange(roleInfo);
		try {
			// A role level that is not a whole number throws here and skips both level events.
			int level = Integer.valueOf(roleInfo.getRoleLevel());
			GameReportHelper.onEventUpdateLevel(level);
			if (hasUcGismSdkInited) {
				GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
						.level(level).build());
			}
		} catch (Exception e) {
			e.printStackTrace();;
		}
	}

	@Override
	public void exit(Activity activity, RoleInfo roleInfo, OnExitListener exitListener) {
		if (hasUcGismSdkInited) {
			GismSDK.onExitApp();
		}
		com.tallerel.sdk.api.RoleInfo roleInfo1 = new com.tallerel.sdk.api.RoleInfo();
		if (roleInfo != null) {
			roleInfo1.setRoleId(roleInfo.getRoleId());
			roleInfo1.setRoleName(roleInfo.getRoleName());
			roleInfo1.setRoleLevel(roleInfo.getRoleLevel());
			roleInfo1.setServerId(roleInfo.getServerId());
			roleInfo1.setServerName(roleInfo.getServerName());
		}
		TalleRelSDK.exit(activity, roleInfo1);
	}




	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
	}


	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Recorded so a QiLinTrans init that happens later in onUSDKInit can replay onResume.
		hasOnResumeDone = true;
		setTouTiaoOaid();
		// Runs on every resume, so START_APP is logged each time the activity resumes with the
		// permission granted.
		reportAppStart(activity);
		if (mIsAiqiyiInited) {
			QiLinTrans.onResume();
			debug("在onResume里调用了爱奇艺的QiLinTrans.onResume()");
		}
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mIsAiqiyiInited) {
			QiLinTrans.onDestroy();
		}
		super.onDestroy(activity);
	}


	/**
	 * Returns true only when both values are positive and isuploadtoutiao is exactly 1; for
	 * example isuploadtoutiao 2 with a valid id returns false.
	 */
	private boolean checkIfStatisticeTouTiao() {
		if (isuploadtoutiao > 0 && toutiaoAppId > 0) {
			if (isuploadtoutiao == 1) {
				return true;
			} else {
				debug("该渠道不进行头条统计");
			}
		} else {
			debug("该渠道不进行头条统计");
		}

		return false;
	}

	private void reportAppStart(final Activity activity) {
		boolean isSecondDateOpenApp;
		// The first-start time is kept in preferences under "xw_first_start"; 0 means no launch
		// recorded yet.
		long firstStart = getLongFromSp("xw_first_start", 0);
		if (firstStart == 0) {
			putLongToSp("xw_first_start", System.currentTimeMillis());
			isSecondDateOpenApp = false;
		} else {
			// Adds one calendar day to the first-start time and compares dates as yyyy-MM-dd
			// strings, ignoring the time of day: first start late on day D makes any resume on day
			// D+1 true, while day D+2 or later is false.
			Date firstDate = new Date(firstStart);
			Calendar c = Calendar.getInstance();
			c.setTime(firstDate);
			c.add(Calendar.DAY_OF_MONTH, 1);
			Date secondDate = c.getTime();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String toCompareStartApp = format.format(secondDate);
			Date curr = new Date();
			String nextDayDate = format.format(curr);
			isSecondDateOpenApp = toCompareStartApp.equals(nextDayDate);
		}
		// Without READ_PHONE_STATE no START_APP event is sent at all.
		boolean isGranted = checkPermission(activity, Manifest.permission.READ_PHONE_STATE);
		if (isGranted) {
			gdtStartAppLog(isSecondDateOpenApp);
		} else {
			debug("--gdtStartAppLog: no permission");
		}
	}


	private void gdtStartAppLog(boolean isSecondDateOpenApp) {
		JSONObject param;
		try {
			// A next-day open adds length_of_stay 1 and claim_type 4; other opens send START_APP
			// with no parameters.
			if (isSecondDateOpenApp) {
				param = new JSONObject();
				param.put("length_of_stay", 1); //停留的时长
				param.put("claim_type", 4); //回传的行为类型=用户二次登录app
				gdtLogAction("START_APP", param);
			} else {
				gdtLogAction("START_APP", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Silent unless GDTAction was initialized; a null jsonObj uses the single-argument logAction
	 * overload.
	 */
	public void gdtLogAction(String actionType, JSONObject jsonObj) {
		if (mIsGdtInited) {
			debug("--gdtLogAction actionType=" + actionType);
			if (jsonObj == null) {
				GDTAction.logAction(actionType);
			} else {
				debug("--gdtLogAction jsonObj=" + jsonObj.toString());
				GDTAction.logAction(actionType, jsonObj);
			}
		}
	}

	private void dismissProgressDialog() {
		// Dismissal errors are caught and printed so they never interrupt the login callbacks that
		// call this.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
