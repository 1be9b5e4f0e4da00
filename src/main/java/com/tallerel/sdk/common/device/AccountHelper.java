/*
 * Static helpers used across the SDK for account actions, leaving the game, a speed-type gate, the
 * clipboard and external intents, UI liveness checks, text masking and device identifiers. Most
 * Context-based calls use SdkManager's application context, so the intents they start carry
 * FLAG_ACTIVITY_NEW_TASK. Login state comes from UserSession and saved flags from LocalCache;
 * logout writes its flag before ending the session. getMid joins DeviceUtil's IMEI, the Android ID
 * and the MAC address and hashes them with MD5Util.
 */
package com.tallerel.sdk.common.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tallerel.framework.helper.ActivityHolder;
import com.tallerel.framework.utils.MD5Util;
import com.tallerel.sdk.api.RoleInfo;
import com.tallerel.sdk.api2.RoleReportRequest;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.common.user.UserStorage;
import com.tallerel.sdk.ui.activity.LoginActivity;

/**
 * 账号与应用相关的操作：退出登录、保存账号、复制、打开QQ/链接/应用、界面状态检查、设备标识等
 */
public class AccountHelper {

    /**
     * Speed type last applied from the server; it starts at 1, and 0 or below makes setSpeed
     * return false.
     */
    private static int speedType = 1;

    /**
     * Application context, so helpers using it do not depend on a live Activity.
     */
    private static Context context() {
        return SdkManager.getAppContext();
    }

    /**
     * SDK初始化时调用：浮标隐藏只到下次启动游戏
     */
    public static void initialize() {
        // Writes 0 over any float-hidden value saved in a previous run.
        LocalCache.getInstance().setFloatHidden(0);
    }

    /**
     * 在后台线程上报角色信息
     */
    public static void uploadRoleInfo(final RoleInfo roleInfo) {
        if (roleInfo == null) {
            return;
        }
        // User id and name are read on the calling thread, so a logout after this call does not
        // change what is reported; the roleInfo fields are read later, on the worker thread.
        final String userId = UserSession.getUserId();
        final String userName = UserSession.getUserName();
        // A new thread per call keeps the report off the caller's thread; its result is never
        // returned to the caller.
        new Thread() {
            public void run() {
                new RoleReportRequest().reportRoleInfo(userId, userName, roleInfo.getRoleId(), roleInfo.getRoleName(),
                        roleInfo.getServerId(), roleInfo.getServerName(), roleInfo.getRoleLevel());
            }
        }.start();
    }

    // ---------------- 账号 ----------------

    /**
     * 退出当前账号，并置退出标志，下次登录不自动登录缓存账号
     */
    public static void logout() {
        // The flag is written before the session ends, so a login screen opened next already sees
        // it.
        LocalCache.getInstance().setLogout(true);
        UserSession.logout();
    }

    /**
     * 切换账号：退出后打开登录页
     */
    public static void logout(Context context) {
        logout();
        Intent intent = new Intent(context, LoginActivity.class);
        // A non-Activity context can start an activity only in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // When called from an Activity, that screen is closed after the login screen is started,
        // so back does not return to it.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 把当前账号存入账号列表
     */
    public static void saveCurrentAccount() {
        // Passes the session user to UserStorage as it is, including a null user.
        UserStorage.save(UserSession.getUser());
    }

    /**
     * 清除当前账号缓存的密码
     */
    public static void clearAccountCache() {
        UserInfo user = UserSession.getUser();
        if (user != null) {
            // Only the password is blanked; the rest of the account entry is saved again with it.
            user.setPassword("");
            UserStorage.save(user);
        }
    }

    /**
     * 关闭游戏的界面
     */
    public static void exitGame() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity.
            activity.finishAffinity();
        }
    }

    /**
     * 崩溃后收尾：关闭界面并结束进程
     */
    public static void cleanUp() {
        exitGame();
        // Kills the process right after finishing the activities, so no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 关闭 activity 之上的界面，使其回到前台
     */
    public static void finish(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        // With CLEAR_TOP and SINGLE_TOP, activities above this one are closed and the existing
        // instance receives the intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    // ---------------- 加速 ----------------

    /**
     * 记录服务端下发的加速方式，0 为不可用
     */
    public static void applySpeedType(int type) {
        speedType = type;
    }

    /**
     * 设置加速倍数，1 为原速
     * @return 加速方式可用且倍数有效时为true
     */
    public static boolean setSpeed(int value) {
        // True only when speedType is positive and value is at least 1; for example, type 0 gives
        // false for any value, while type 2 with value 3 gives true.
        return speedType > 0 && value >= 1;
    }

    // ---------------- 复制 ----------------

    public static void copyToClipboard(String text) {
        // null is ignored, but an empty string still replaces the clipboard contents.
        if (text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", text));
    }

    // ---------------- 打开 ----------------

    private static boolean startView(String uri) {
        // Returns false only when no app handles the URI, which lets callers fall back to copying;
        // other exceptions propagate.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Required because the application context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The boolean result is ignored, so an unhandled link does nothing.
            startView(url);
        }
    }

    public static void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 联系客服：link 为网址时打开网址，否则打开与 qq 的QQ会话，打不开QQ时复制QQ号
     */
    public static void contactService(String qq, String link) {
        if (link != null && (link.startsWith("http://") || link.startsWith("https://"))) {
            startView(link);
        } else if (!TextUtils.isEmpty(qq)
                && !startView("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")) {
            // Reached only when qq is non-empty and no app handles the chat URI; for example, qq
            // "12345" with no handler copies "12345".
            copyToClipboard(qq);
        }
    }

    /**
     * 加QQ群，打不开QQ时复制群号
     */
    public static void joinQqGroup(String key, String group) {
        // key is appended as is to an already-encoded query; if no app handles the URI, group is
        // copied, and a null group copies nothing.
        if (!startView("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key)) {
            copyToClipboard(group);
        }
    }

    public static boolean isAppInstalled(String packageName) {
        // Delegates to DeviceUtil, which treats an empty name or a missing package as not
        // installed.
        return DeviceUtil.isPackageInstalled(packageName);
    }

    public static void launchApp(Context context, String packageName) {
        // null when the package is missing or has no launch activity, in which case nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------- 界面状态 ----------------

    /**
     * 界面（Activity、Fragment 或 View）是否仍在显示
     */
    public static boolean isActive(Object view) {
        if (view instanceof Activity) {
            // A finishing Activity already counts as inactive, even if it is still on screen.
            return !((Activity) view).isFinishing();
        }
        if (view instanceof Fragment) {
            // isAdded is true while the fragment is attached to its activity, even when it is
            // hidden.
            return ((Fragment) view).isAdded();
        }
        if (view instanceof View) {
            return ((View) view).isAttachedToWindow();
        }
        // Any other non-null object counts as active; null is inactive.
        return view != null;
    }

    /**
     * 界面仍在显示且仍在登录中
     */
    public static boolean isValid(Object view) {
        // Both checks must pass, so a live screen after logout gives false.
        return isActive(view) && UserSession.isLoggedIn();
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimen by name and returns 0 if no such resource exists.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    // ---------------- 文本 ----------------

    /** 138****1234 */
    public static String maskPhone(String phone) {
        // Null or shorter than 7 characters is returned as is; "13812345678" becomes
        // "138****5678", and a 7-character "1234567" becomes "123****4567", hiding nothing.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 张** */
    public static String maskRealName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Keeps the first char and masks every remaining one, so "ABC" becomes "A**" and a
        // one-char name comes back unchanged.
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * 网址最后一个"/"之后、"?"之前的部分
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // The query is cut first, so a '/' inside it cannot be taken as the last path separator.
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    // ---------------- 设备标识 ----------------

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // null when the package manager throws, so callers must check the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing value becomes the empty string.
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // Read from the current Wi-Fi connection info; a null info or address, or any
            // exception, gives the empty string.
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 机器标识：IMEI、ANDROID_ID 与 MAC 的MD5
     */
    public static String getMid() {
        Context context = context();
        // Any part may be empty when unreadable; the parts are joined with no separator and hashed
        // to a 32-character hex string.
        return MD5Util.getMd5(DeviceUtil.getImei(context) + getAndroidId(context) + getMacAddress());
    }
}
