/*
 * Static entry points a host game calls: init sets up the SDK core, the account helper, statistics
 * and a crash handler. The five calls login, loginSingle, pay, exit and showFloatView each check
 * their required arguments, then SdkManager.isInitialized(), and return silently while it is
 * false. Login and pay store the caller's listener in SdkManager and start SDK activities through
 * CallbackDispatcher.post, so results come back through the listener rather than a return value.
 * loginSingle runs two network requests on its own thread instead. The floating view made by
 * showFloatView is held in a static field so exit can destroy it before killing the process.
 */
package com.tallerel.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.TokenLoginRequest;
import com.tallerel.sdk.api2.UniAccountRequest;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.floatwindow.FloatManager;
import com.tallerel.sdk.common.monitor.CrashHandler;
import com.tallerel.sdk.common.monitor.StatisticsReporter;
import com.tallerel.sdk.common.permission.PermissionActivity;
import com.tallerel.sdk.common.permission.PermissionCallback;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.common.user.UserStorage;
import com.tallerel.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.PayActivity;

/**
 * SDK 对外接口
 */
public class TalleRelSDK {


    /**
     * Holds the most recently created floating view; exit destroys and clears it. Being static, it
     * lives as long as the process.
     */
    private static FloatManager sFloatViewHelper;

    /**
     * SDK初始化
     *
     * @param context 上下文
     * @param sdkParams 初始化参数
     */
    public static void init(Context context,  SdkConfig sdkParams){
        // Null arguments fail fast with a RuntimeException, unlike the uninitialized case, which
        // returns quietly.
        if (context == null) {
            throw new RuntimeException("context can't be null.");
        }
        if (sdkParams == null) {
            throw new RuntimeException("sdkParams can't be null.");
        }

        // Runs first; the other entry points return early while SdkManager.isInitialized() is
        // false.
        SdkManager.init(context, sdkParams);
        AccountHelper.initialize();
        StatisticsReporter.reportItem(1);
        // Replaces the process-wide default uncaught-exception handler, so a handler the host
        // installed earlier is no longer the default.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }


    /**
     * 登陆接口
     *
     * @param activity 上下文
     * @param listener     登陆回调
     */
    public static void login(final Activity activity, final OnLoginListener listener) {

        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }

        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }

        // Without init the call returns without touching the listener, so the caller gets neither
        // success nor failure.
        if (!SdkManager.isInitialized()) {
            return;
        }

        // Ignored while the login screen is already up, so a second LoginActivity is not stacked
        // on the first.
        if (LoginActivity.isShowing) {
            return;
        }

         String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
        // Both permission callbacks go on to loginInternal, so a denial does not block login; the
        // permissions are asked for but not required.
        PermissionActivity.checkAndRequestPermissions(activity, permission, false, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                loginInternal(activity, listener);
            }

            @Override
            public void onPermissionDenied() {
                loginInternal(activity, listener);
            }
        });
    }

    private static void loginInternal(final Activity activity, final OnLoginListener listener) {
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                SdkManager.initDownload();
                // Stored globally before any screen starts, so the activity that completes the
                // login reports through it; a later login call replaces it.
                SdkManager.setLoginListener(listener);

                UserInfo mSpecialUser = null;
                // When getIsChannelUserAuth() is 1 the saved user is looked up by channel id,
                // otherwise the current saved user is used.
                if (ConfigStore.getInstance().getIsChannelUserAuth() == 1) {
                    mSpecialUser = UserStorage.findByChannel(SdkManager.getChannelId());
                } else {
                    mSpecialUser = UserStorage.findCurrentUser();
                }
                // With no saved user, IdentityCollectBeforeRegisterActivity comes first unless
                // getRegBeforeAuth() is 0; a null IdConfigInfo also takes that path. A saved user
                // goes straight to LoginActivity.
                if (mSpecialUser == null) {
                    IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
                    if (idConfigInfo != null && idConfigInfo.getRegBeforeAuth()==0){
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    } else{
                        Intent intent = new Intent(activity, IdentityCollectBeforeRegisterActivity.class);

                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 登陆接口
     *
     * @param uniId 唯一标识
     * @param listener     登陆回调
     */
    public static void loginSingle(final String uniId, final OnLoginListener listener) {
        // No activity is needed here: the whole flow runs without UI on a new thread.
        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }

        if (!SdkManager.isInitialized()) {
            return;
        }

        SdkManager.initDownload();
        // Set before the thread starts so CallbackDispatcher can deliver the success or failure to
        // this listener.
        SdkManager.setLoginListener(listener);

        //登录接口
        new Thread(){
            public void run(){
                // Step one fetches the account bound to uniId; step two logs in with that
                // account's user name, token and id. Both requests block this background thread.
                UniAccountRequest loginByUniIdTask = new UniAccountRequest().fetchUniAccount(uniId);
                // Any failed step or null user falls through to notifyLoginFailed with an empty
                // message.
                if(loginByUniIdTask.isSuccess() && loginByUniIdTask.getUserInfo()!=null){
                    UserInfo user = loginByUniIdTask.getUserInfo();
                    //令牌登录
                    TokenLoginRequest tokenTask = new TokenLoginRequest().login(user.getUserName(), user.getToken(), user.getUserId());
                    if(tokenTask.isSuccess() && tokenTask.getUserInfo() !=null){
                        // The session user and logout flag are set before the LOGIN_SUCCESS
                        // broadcast, so receivers such as SessionMonitorPresenter find the new
                        // user in UserSession.
                        UserSession.setUser(tokenTask.getUserInfo());
                        LocalCache.getInstance().setLogout(false);
                        Intent reportLoginBroadcastIntent = new Intent("com.tallerel.sdk.LOGIN_SUCCESS");
                        BroadcastUtil.sendBroadcast(reportLoginBroadcastIntent);

                        UserInfo ui = UserSession.getUser();
                        // The success callback passes the user id, the app token and getIsAppReg()
                        // as the isNewUser argument.
                        if (ui != null) {
                            //登录成功回调
                            CallbackDispatcher.notifyLoginSuccess(ui.getUserId(),ui.getAppToken(), ui.getIsAppReg());
                            return;
                        }
                    }
                }

                //登录失败
                CallbackDispatcher.notifyLoginFailed("");
            }
        }.start();

    }

    /**
     * 支付接口
     *
     * @param activity 上下文
     * @param payInfo     跟支付相关的字段信息
     * @param listener     支付回调
     */
    public static void pay(final Activity activity, final PayInfo payInfo, final OnPayListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }


        if (payInfo == null) {
            throw new RuntimeException("payInfo can't be null.");
        }

        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }

        if (!SdkManager.isInitialized()) {
            return;
        }

        // Needs a logged-in session with a non-empty token; otherwise a toast is shown and the
        // listener is not called.
        if (!UserSession.isLoggedIn()||
                TextUtils.isEmpty(UserSession.getToken())) {
            ToastUtil.show("");
            return;
        }

        // Ignored while PayActivity is already showing, so a second tap cannot open a second
        // payment screen.
        if (PayActivity.isShowing) {
            return;
        }

        // Clears the server pay data on the caller's own PayInfo object before it goes into the
        // intent.
        payInfo.setServerPayData("");

        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                SdkManager.setPayListener(listener);
                Intent intent = new Intent(activity, PayActivity.class);
                // PayActivity receives the order under the "payinfo" extra; putExtra accepts it
                // only because PayInfo is Parcelable or Serializable.
                intent.putExtra("payinfo", payInfo);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 退出游戏接口
     * @param activity  上下文
     * @param roleInfo     角色信息
     */
    public static void exit(Activity activity, final RoleInfo roleInfo) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (!SdkManager.isInitialized()) {
            return;
        }
        // Confirmation dialog: the positive button uploads the role info, destroys the floating
        // view, waits one second and kills the process; the negative button only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("您确定要退出游戏吗？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendRoleInfo(roleInfo);
                if (sFloatViewHelper != null) {
                    sFloatViewHelper.destroy();
                    sFloatViewHelper = null;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ends the process at once, so the host's own shutdown callbacks are not run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示悬浮球
     * @param activity       上下文
     */
    public static void showFloatView(final Activity activity) {

        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }

        if (!SdkManager.isInitialized()) {
            return;
        }


        // Shown only to a logged-in user, and skipped when FloatManager reports it is already
        // attached to this activity.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        if (FloatManager.isCurrentActivity(activity)) {
            return;
        }

        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // Each posted call makes a new FloatManager and stores it for exit; a failure in
                // show() is printed and the new instance stays in the field.
                sFloatViewHelper = new FloatManager(activity);
                try {
                    sFloatViewHelper.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 上传游戏角色信息
     *
     * @param roleInfo 角色信息
     */
    public static void sendRoleInfo(RoleInfo roleInfo) {
        // Delegates to AccountHelper; exit calls this before killing the process.
        AccountHelper.uploadRoleInfo(roleInfo);
    }

    /**
     * 获取SDK配置参数
     * @return 配置参数
     */
    public static SdkConfig getSdkConfig(){
        return  SdkManager.getSdkConfig();
    }


    /**
     * 获取公共区参数
     * @return 公共区参数
     */
    public static Bundle getBundleCache(){
        return  SdkManager.getExtras();
    }


    /**
     * Same token login as the second step of loginSingle; returns whether it set the session user.
     */
    private static boolean loginWithToken(UserInfo user){
        TokenLoginRequest task = new TokenLoginRequest().login(user.getUserName(), user.getToken(), user.getUserId());
        if(task.isSuccess() && task.getUserInfo() !=null){
            UserSession.setUser(task.getUserInfo());
            LocalCache.getInstance().setLogout(false);
            return true;
        }
        return false;
    }
}
