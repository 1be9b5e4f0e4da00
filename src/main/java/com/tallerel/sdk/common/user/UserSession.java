/*
 * Keeps the logged-in user and the selected sub-account in static fields. Its null-safe getters
 * fall back to "", 0 or "0.00" when nobody is logged in. setUser also persists the user through
 * UserStorage, while logout only clears memory and broadcasts a logout intent.
 */
package com.tallerel.sdk.common.user;

import android.content.Intent;
import android.text.TextUtils;

import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.sdk.common.entity.SubAccountInfo;

import java.text.DecimalFormat;

public class UserSession {
	private static UserInfo currentUser;
	private static SubAccountInfo currentSubAccount = null;
		
	public static UserInfo getUser() {
		return currentUser;
	}
	
	public static void setUser(UserInfo user) {
		// A null user, no previous user or a different user id clears the sub-account; setting a
		// user with the same id again keeps it.
		if (user == null || currentUser == null || !TextUtils.equals(user.getUserId(), currentUser.getUserId())) {
			currentSubAccount = null;
		}
		
		currentUser = user;
		UserStorage.save(user);
	}
	
	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	public static void logout() {
		currentUser = null;
		currentSubAccount = null;
		BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.LOGOUT_SUCCESS"));
	}

	public static String getUserId() {
		return isLoggedIn() ? currentUser.getUserId() : "";
	}

	public static String getUserName() {
		return isLoggedIn() ? currentUser.getUserName() : "";
	}
	
	public static String getToken() {
		return isLoggedIn() ? currentUser.getToken() : "";
	}
	
	public static String getChannelId() {
		return isLoggedIn() ? currentUser.getUserChannelId() : "";
	}
	
	public static String getPhone() {
		return isLoggedIn() ? currentUser.getPhone() : "";
	}
	
	public static String getHeadUrl() {
		return isLoggedIn() ? currentUser.getHeadUrl() : "";
	}
	
	public static float getCoin() {
		return isLoggedIn() ? currentUser.getCoin() : 0;
	}
	
	public static String getCoinText() {
		// For example, a coin of 12.5 gives "12.50" and a logged-out session gives "0.00", with a
		// dot as the decimal separator.
		return new DecimalFormat("0.00").format(getCoin());
	}
	
	public static int getIdentityReg() {
		return isLoggedIn() ? currentUser.getIdentityReg() : 0;
	}
	
	public static int getLoginType() {
		return isLoggedIn() ? currentUser.getLoginType() : 0;
	}
	
	public static int getIsAppReg() {
		return isLoggedIn() ? currentUser.getIsAppReg() : 0;
	}
	
	public static void setSubAccount(SubAccountInfo subAccountInfo) {
		// A sub-account can only be chosen while logged in; otherwise the call is ignored.
		if (isLoggedIn()) {
			currentSubAccount = subAccountInfo;
		}
	}
	
	public static String getSubAccountId() {
		return isLoggedIn() && currentSubAccount != null ? currentSubAccount.getAltId() : "";
	}
}
