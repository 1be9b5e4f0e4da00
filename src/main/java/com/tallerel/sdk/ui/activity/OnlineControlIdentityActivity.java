/*
 * Collects a real name and ID card number from the logged-in user and submits them through
 * RealNameAuthPresenter in a dialog-style activity. The launching intent supplies the enforcement
 * level and an optional tip. Without a level or a session user, the screen closes at once. The
 * presenter answers through showLoading, onAuthSuccess or onAuthError. On success the user record
 * is updated, stored and announced by broadcast, and an offline screen may follow.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.RealNameAuthPresenter;

public class OnlineControlIdentityActivity extends BaseDialogActivity implements View.OnClickListener, RealNameAuthPresenter.RealNameAuthView {

	/**实名认证等级 **/
	private static final int REAL_NAME_FORCE = 1;// 强制
	private static final int REAL_NAME_TIP_FORCE = 2;// 温馨提示

	private UserInfo currentUser;

	/**
	 * 实名认证 :强制认证等级
	 */
	private int forceType;
	private StatusViewHelper loadingHelper;
	 
	/**
	 * 强制或非强制提示语
	 */
	private String forceTip;
	private EditText nameInput;
	private EditText idCardInput;
	private ImageView closeButtonIcon;
	private Button submitButton;
	private Button exitButton;
	private TextView tipText;
	private TextView configTipText;
	private View contentView;
	 
	/**
	 * Static, so it is shared by all instances. It is raised in onCreate and cleared in finish,
	 * including the early finish when no level or user is present.
	 */
	public static  boolean isShowing = false;

	@Override
	public BasePresenter initPresenter() {
		return createPresenter();
	}
	
	public RealNameAuthPresenter createPresenter() {
		return new RealNameAuthPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowing=true;

		// A missing extra leaves forceType at 0, which the check below treats as nothing to
		// enforce, closing the screen.
		if (getIntent() != null && getIntent().hasExtra("key_fcm_type")) {
			forceType = getIntent().getIntExtra("key_fcm_type", 0);
		}

		if (getIntent() != null && getIntent().hasExtra("key_fcm_tip")) {
			forceTip = getIntent().getStringExtra("key_fcm_tip");
		}
		currentUser = UserSession.getUser();

		if (forceType == 0||currentUser==null) {
			finish();
			return;
		}

		
		nameInput = (EditText) findViewById(ResourceIds.IdRes.xwEtUsername);
		tipText = (TextView) findViewById(ResourceIds.IdRes.xwTvTips);
		configTipText = (TextView) findViewById(ResourceIds.IdRes.xwTvAgeTip);
		closeButtonIcon = (ImageView) findViewById(ResourceIds.IdRes.xwIvClose);
		idCardInput = (EditText) findViewById(ResourceIds.IdRes.xwEtCard);
		submitButton = (Button) findViewById(ResourceIds.IdRes.xwBtnSubmit);
		exitButton = (Button) findViewById(ResourceIds.IdRes.xwBtnEnterGame);

		submitButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		closeButtonIcon.setOnClickListener(this);
		// contentView is the root inflated in createContentView; the helper shows loading state on
		// it for showLoading and clears it in onAuthError.
		loadingHelper = new StatusViewHelper(contentView);
		// Level 1 hides the exit-game button and keeps the close icon; level 2 hides the close
		// icon, so exit-game is the only button out besides submitting.
		if (forceType == REAL_NAME_FORCE) {
			// 强制
			exitButton.setVisibility(View.GONE);
		} else if (forceType == REAL_NAME_TIP_FORCE) {
			closeButtonIcon.setVisibility(View.GONE);
		}
		// The tip is parsed as HTML; with no tip the layout's own text stays.
		if (!TextUtils.isEmpty(forceTip)) {
			tipText.setText(Html.fromHtml(forceTip));
		}

		IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
		// The age note appears only when the config flag equals 1 and its text is non-empty; a
		// missing config hides it.
		if (idConfigInfo != null && idConfigInfo.getAgeTipState() == 1 && !TextUtils.isEmpty(idConfigInfo.getAgeTip())) {
			configTipText.setText(Html.fromHtml(idConfigInfo.getAgeTip()));
			configTipText.setVisibility(View.VISIBLE);
		} else {
			configTipText.setVisibility(View.GONE);
		}
	}

	@Override
	protected View createContentView() {
		contentView = View.inflate(this,ResourceIds.LayoutRes.xwActivityOnlineControlIdentity, null);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		// Both fields must be non-empty; no format check is made here before they go to the
		// presenter with the session user's name and token.
		if (v == submitButton) {
			String realname = nameInput.getText().toString();
			String card = idCardInput.getText().toString();

			if (TextUtils.isEmpty(realname)) {
				ToastUtil.show("姓名不能为空");
				return;
			}

			if (TextUtils.isEmpty(card)) {
				ToastUtil.show("身份证号码不能为空");
				return;
			}

			String un = currentUser.getUserName();
			String token = currentUser.getToken();
			((RealNameAuthPresenter) mPresenter).submitAuth(un, token, realname, card);
		} else if (v == exitButton) {
			// Closes the screen, asks AccountHelper to exit the game, then kills this app's own
			// process.
			finish();
			AccountHelper.exitGame();
			Process.killProcess(Process.myPid());
		} else if (v == closeButtonIcon) {
			finish();
		}
	}


	@Override
	public void showLoading() {
		loadingHelper.showLoading();
	}

	@Override
	public void onAuthSuccess(String realname, String idcard, int status, String tips) {
		// The entered values are written onto the same user object read in onCreate, then stored.
		currentUser.setIdentityReg(1);
		currentUser.setCardName(realname);
		currentUser.setIdCard(idcard);
		
		// A locally cached user is saved through CurrentUser, any other through UserSession.
		if (currentUser != null && currentUser.isLocalCache()) {
			CurrentUser.setCurrent(currentUser);
		} else {
			UserSession.setUser(currentUser);
		}
		ToastUtil.show("已提交实名认证信息");
		BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.USER_INFO_CHANGED"));

		
		// Status 1 opens OfflineForceActivity carrying the tips; this screen finishes in every
		// case.
		if (status == 1) {
			Intent intent = new Intent(this, OfflineForceActivity.class);
			intent.putExtra("key_offline_tip", tips);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onAuthError(String msg) {
		// Clears the loading state so the user can correct the input and submit again.
		loadingHelper.hideState();
		ToastUtil.show(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back passes through only at level 1; at level 2 the key press is consumed and the dialog
		// stays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isForceMode()) {
				// 禁止返回键
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isForceMode() {
		return forceType == REAL_NAME_FORCE;
	}
	
	@Override
	public void finish() {
		super.finish();
		isShowing=false;
	}
	
}
