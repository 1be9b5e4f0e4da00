/*
 * Static entry point the game calls for SDK setup, login, logout, payment, exit, role and event
 * reporting, and activity lifecycle forwarding. Most calls first leave early outside the app
 * process and, where needed, when SdkRuntime reports the SDK not ready or the player not logged
 * in. After that they check arguments and queue the real work on SdkExecutor for the loaded SDK
 * plugin, storing the current activity and listeners in SdkRuntime first. Both login calls pass
 * through a permission request and go on only from its granted callback. Lifecycle methods run on
 * the main thread and forward only when a plugin is loaded.
 */
package com.lorvetor.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.reyun.sdk.ReYunGame;
import com.lorvetor.sdk.core.PayManager;
import com.lorvetor.sdk.core.SdkExecutor;
import com.lorvetor.sdk.core.SdkRuntime;
import com.lorvetor.sdk.bridge.SDKConfig;
import com.tallerel.sdk.common.permission.PermissionCallback;
import com.tallerel.sdk.common.permission.PermissionActivity;
import com.lorvetor.sdk.util.EventTracker;
import com.lorvetor.sdk.util.SdkLog;
import com.lorvetor.sdk.util.SdkUtil;
import com.lorvetor.sdk.util.ToastUtils;

/**
 * SDK的入口类，包含了API中需要的方法。
 */
public class XwSDK {
    /**
     * 获得SDK的版本号。
     *
     * @return 版本号
     */
    public static int getSDKVersionCode() {
        return SdkRuntime.getSdkVersionCode();
    }

    /**
     * 获得SDK的版本名称。
     *
     * @return 版本名称
     */
    public static String getSDKVersionName() {
        return SdkRuntime.getSdkVersionName();
    }

    /**
     * 获得SDK配置。
     *
     * @return 参考SDKConfig
     */
    public static SDKConfig getSDKConfig() {
        // Returns the same SdkRuntime config as getSdkConfig below; the two names can be used
        // interchangeably.
        return SdkRuntime.getSdkConfig();
    }

    /**
     * SDK需要注入APPLICATION中。
     * 需要在Application的onCreate中，调用这函数，或者直接集成XwApplication Application。
     *
     * @param app app
     */
    public static void onApplicationCreate(Application app) {
        // Null is rejected first, before the app is passed on to the process check.
        if (app == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(app);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onApplicationCreate->notAppProcess.");
            return;
        }

        // The thread check comes after the process filter, so other processes return without it.
        SdkUtil.checkMainThread("onApplicationCreate函数需要在主线程中执行.");

        // initXwApplication sets this flag in SdkRuntime. A host that extends XwApplication and
        // also calls this method, or calls it twice, therefore initializes only once.
        if (!SdkRuntime.isApplicationCreated()) {
            try {
                // This instance is created with new, so it is not the process Application and gets
                // no framework callbacks. It only runs initXwApplication against the caller's app
                // and keeps the loaded proxy in its own field.
                XwApplication xwApp = new XwApplication();
                xwApp.initXwApplication(app);
                SdkLog.log("XwSDK.onApplicationCreate->XwApplication实例化成功.");
            } catch (Exception e) {
                e.printStackTrace();
                SdkLog.log("XwSDK.onApplicationCreate->XwApplication实例化失败. " + e.getMessage());
            }
        } else {
            SdkLog.log("XwSDK.onApplicationCreate->XwApplication已经实例化.");
        }
    }

    /**
     * sdk监听登出的监听器。
     *
     * @param listener 详见OnLogoutListener。
     */
    public static void setOnSdkLogoutListener(OnLogoutListener listener) {
        // Only stores the listener in SdkRuntime, with no readiness or process check, so it can be
        // set before login.
        SdkRuntime.setLogoutListener(listener);
    }

    /**
     * 登陆SDK。游戏侧应该在登陆界面调用。
     *
     * @param activity        上下文对象
     * @param onLoginListener 登陆回调。
     */
    public static synchronized void login(final Activity activity, final OnLoginListener onLoginListener) {
        //检查和申请权限，授权后再登陆。
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // loginNow is reached only through onPermissionGranted, so the login work starts from
        // whatever callback PermissionActivity delivers. The synchronized lock on XwSDK.class
        // covers this request call, not the queued plugin work.
        PermissionActivity.checkAndRequestPermissions(activity, permissions, false, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                loginNow(activity, onLoginListener);
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    //真正执行登陆操作，在权限检测完成后调用。
    private static void loginNow(final Activity activity, final OnLoginListener onLoginListener) {
        // The steps run in order: process filter, tracker start, SdkUtil.checkState, readiness,
        // then null arguments. An unready SDK only shows a toast and returns without calling the
        // listener.
        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.login->notAppProcess.");
            return;
        }

        //统计初始化
        if (!EventTracker.initialized && !EventTracker.initializing) {
            EventTracker.init(activity.getApplicationContext());
        }

        SdkUtil.checkState();

        if (!SdkRuntime.isSdkReady()) {
            ToastUtils.showShortToast("");
            return;
        }

        //SDK初始化后，才能执行下面参数检查。
        if (activity == null) {
            throw new IllegalArgumentException("activity不能为null.");
        }

        if (onLoginListener == null) {
            throw new IllegalArgumentException("onLoginListener不能为null.");
        }

        SdkLog.log("XwSDK.login. activity=" + activity);
        // The plugin call is handed to SdkExecutor. Activity and listener are written to
        // SdkRuntime inside the task, before the plugin's login method is entered.
        SdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SdkRuntime.setCurrentActivity(activity);
                SdkRuntime.setLoginListener(onLoginListener);
                SdkRuntime.getSdkPlugin().login(activity);
            }
        });
    }

    /**
     * 单机登陆SDK接口。游戏侧应该在登陆界面调用。
     *
     * @param activity         上下文对象。
     * @param uniqueId         唯一标识。
     * @param onLoginListener  登陆回调。详见OnLoginListener。
     */
    public static synchronized void loginSingle(final Activity activity, final String uniqueId, final OnLoginListener onLoginListener) {
        //检查和申请权限，授权后再登陆。
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Same permission gate as login; uniqueId is captured unchanged for loginSingleNow.
        PermissionActivity.checkAndRequestPermissions(activity, permissions, false, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                loginSingleNow(activity, uniqueId, onLoginListener);
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    //真正执行单机登陆流程，在权限检测完成后调用。
    private static void loginSingleNow(final Activity activity, final String uniqueId, final OnLoginListener onLoginListener) {
        // Follows loginNow step by step; only the log text and the final plugin call differ.
        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.loginSingle->notAppProcess.");
            return;
        }

        //统计初始化
        if (!EventTracker.initialized && !EventTracker.initializing) {
            EventTracker.init(activity.getApplicationContext());
        }

        SdkUtil.checkState();

        if (!SdkRuntime.isSdkReady()) {
            ToastUtils.showShortToast("");
            return;
        }

        //SDK初始化后，才能执行下面参数检查。
        if (activity == null) {
            throw new IllegalArgumentException("activity不能为null.");
        }

        if (onLoginListener == null) {
            throw new IllegalArgumentException("onLoginListener不能为null.");
        }

        SdkLog.log("XwSDK.loginSingle. activity=" + activity);
        SdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SdkRuntime.setCurrentActivity(activity);
                SdkRuntime.setLoginListener(onLoginListener);
                // uniqueId reaches the plugin exactly as the caller passed it, null included.
                SdkRuntime.getSdkPlugin().loginSingle(activity, uniqueId);
            }
        });
    }

    /**
     * 获得SDK的配置。详见SDKConfig。
     *
     * @return SDKConfig
     */
    public static SDKConfig getSdkConfig() {
        return SdkRuntime.getSdkConfig();
    }

    /**
     * 登出SDK。
     *
     * @param activity 上下文对象
     * @param listener 登出回调。
     */
    public static void logout(final Activity activity, final OnLogoutListener listener) {
        // Unlike login, logout needs no permissions and no login state. Only the process filter,
        // readiness and a non-null activity are required, and the listener may be null.
        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.logout->notAppProcess.");
            return;
        }

        if (!SdkRuntime.isSdkReady()) {
            ToastUtils.showShortToast("");
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        SdkLog.log("XwSDK.logout. activity=" + activity);
        SdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // User info is cleared before the plugin's logout runs, so code reading it from
                // SdkRuntime during that call finds it already cleared.
                SdkRuntime.setUserInfo(null);
                SdkRuntime.setCurrentActivity(activity);
                SdkRuntime.getSdkPlugin().logout(activity);

                // The listener is called inside the executor task after plugin.logout returns,
                // always with null as its argument.
                if (listener != null) {
                    listener.onLogout(null);
                }
            }
        });
    }

    /**
     * 支付函数。调用方式见SDK接入文档。
     *
     * @param activity         上下文对象
     * @param payParams        订单对象，详见PayInfo。
     * @param onPayListener    支付回调。详见OnPayListener。
     */
    public static synchronized void pay(final Activity activity, final PayInfo payParams, final OnPayListener onPayListener) {
        // A foreign process only logs, and an unready SDK or a logged-out player only shows a
        // toast. Only null arguments throw, and they are checked after the login check.
        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.pay->notAppProcess.");
            return;
        }

        if (!SdkRuntime.isSdkReady()) {
            ToastUtils.showShortToast("");
            return;
        }

        if (!isLogin()) {
            ToastUtils.showShortToast("支付需要先登录哦.");
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("activity不能为null.");
        }

        if (payParams == null) {
            throw new IllegalArgumentException("payInfo不能为null.");
        }

        if (onPayListener == null) {
            throw new IllegalArgumentException("onPayListener不能为null.");
        }

        SdkLog.log("XwSDK.pay. activity=" + activity);

        // payParams is changed in place before the task is queued, so the caller's own PayInfo
        // object is changed.
        payParams.setServerPayData("");

        SdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //支付统计。
                String cpPayOrderId = payParams.getOrderId();
                // Only the order id and price come from payParams; the other tracking fields are
                // fixed here. For example, a price of 6.0 is tracked as currency amount 6.0, with
                // virtual coin amount 0 and item amount 0.
                String cpPayType = "";
                String callbackInfo = "";

                float currencyAmount = payParams.getPrice();
                float virtualCoinAmount = 0;

                String iapName = "";
                int iapAmount = 0;

                // Tracking comes before the listener is stored and before PayManager.pay, so
                // trackPayment has already run even if the pay call then throws.
                EventTracker.trackPayment(cpPayOrderId, cpPayType, callbackInfo, currencyAmount, virtualCoinAmount, iapName, iapAmount);

                SdkRuntime.setCurrentActivity(activity);
                SdkRuntime.setPayListener(onPayListener);

                // The payment goes through PayManager, not straight to the plugin as the other
                // calls do.
                PayManager.getInstance().pay(activity, payParams);
            }
        });
    }

    /**
     * 退出SDK，内部会根据参数启动退出确认框。
     *
     * @param activity 上下文对象
     * @param roleInfo 角色信息，详见RoleInfo。
     * @param listener 退出回调，详见OnExitListener。
     */
    public static void exitSdk(final Activity activity, final RoleInfo roleInfo, final OnExitListener listener) {
        // No arguments are checked. activity, roleInfo and listener reach the plugin as given, and
        // an unready SDK only logs, with no toast.
        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.exitSdk->notAppProcess.");
            return;
        }

        if (!SdkRuntime.isSdkReady()) {
            SdkLog.log("");
            return;
        }

        SdkLog.log("XwSDK.exit->activity=" + activity);
        SdkLog.log("XwSDK.exit->roleInfo=" + roleInfo);

        SdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The exit event is tracked before the plugin's exit is started.
                EventTracker.trackExit();
                SdkRuntime.getSdkPlugin().exit(activity, roleInfo, listener);
            }
        });
    }

    /**
     * onEnterGame函数应该在进入游戏时，调用（进入游戏的时候，如读条结束，进入场景时）
     *
     * @param roleInfo 角色信息。
     */
    public static void onEnterGame(final RoleInfo roleInfo) {
        // Here readiness is checked before the process filter, the reverse of login. The process
        // check uses the stored app context, since there is no activity argument.
        if (!SdkRuntime.isSdkReady()) {
            ToastUtils.showShortToast("");
            return;
        }

        boolean isAppProcess = SdkUtil.isAppProcess(SdkRuntime.getAppContext());
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onEnterGame->notAppProcess.");
            return;
        }

        if (!isLogin()) {
            ToastUtils.showShortToast("需要先登录哦.");
            return;
        }

        if (roleInfo == null) {
            throw new IllegalArgumentException("");
        }

        SdkLog.log("XwSDK.onEnterGame->roleInfo=" + roleInfo.toString());
        // Role info is saved on the calling thread before the task is queued, so it is stored even
        // while the task is still pending.
        SdkUtil.saveRoleInfo(roleInfo);

        //统计数据
        SdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //热云。
                String accountId = SdkRuntime.getAccountId();
                String accountType = SdkRuntime.getAccountType() + "";
                ReYunGame.Gender gender = ReYunGame.Gender.UNKNOWN;
                String age = "";
                String serverId = roleInfo.getServerId();
                String roleName = roleInfo.getRoleName();
                int roleLevel = 0;

                // roleLevel stays 0 unless the level text is a plain integer. "35" gives 35, while
                // null or "Lv35" throws NumberFormatException, which is caught here.
                try {
                    roleLevel = Integer.parseInt(roleInfo.getRoleLevel());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Register is tracked only when SdkRuntime reports a first login, and always
                // before the login event, so a first entry produces both events in that order.
                if (SdkRuntime.isFirstLogin()) {
                    EventTracker.trackRegister(accountId, accountType, gender, age, serverId, roleName);
                }

                EventTracker.trackLogin(accountId, roleLevel, serverId, roleName, gender, age);

                // The plugin is told last, after both tracking calls.
                SdkRuntime.getSdkPlugin().onEnterGame(roleInfo);
            }
        });
    }

    /**
     * onRoleInfoChange函数应该在角色信息改变时，调用（如：角色名，等级变化 ，昵称变化，VIP变化，帮会变化，帮会等级变化，角色对应的服务器名称变化）
     *
     * @param roleInfo 角色信息。
     */
    public static void onRoleInfoChange(final RoleInfo roleInfo) {
        // Same guard order as onEnterGame. No tracking events are sent, only the saved role info
        // and the plugin call.
        if (!SdkRuntime.isSdkReady()) {
            ToastUtils.showShortToast("");
            return;
        }

        boolean isAppProcess = SdkUtil.isAppProcess(SdkRuntime.getAppContext());
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onRoleInfoChange->notAppProcess.");
            return;
        }

        if (!isLogin()) {
            ToastUtils.showShortToast("需要先登录哦.");
            return;
        }

        if (roleInfo == null) {
            throw new IllegalArgumentException("");
        }

        SdkLog.log("XwSDK.onRoleInfoChange->roleInfo=" + roleInfo.toString());
        // Saved on the calling thread, as in onEnterGame, before the plugin is told.
        SdkUtil.saveRoleInfo(roleInfo);

        SdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SdkRuntime.getSdkPlugin().onRoleInfoChange(roleInfo);
            }
        });
    }

    /**
     * onGameEvent是游戏事件统计接口，和中心服务器无关。
     *
     * @param gameEvent 事件对应的ID。
     * @param extra     其他信息。
     */
    public static void onGameEvent(final int gameEvent, final Bundle extra) {
        // Needs no login, unlike onEnterGame and onRoleInfoChange.
        if (!SdkRuntime.isSdkReady()) {
            ToastUtils.showShortToast("");
            return;
        }

        boolean isAppProcess = SdkUtil.isAppProcess(SdkRuntime.getAppContext());
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onGameEvent->notAppProcess.");
            return;
        }

        SdkLog.log("XwSDK.onGameEvent->gameEvent=" + gameEvent + ", extra=" + SdkUtil.bundleToString(extra));

        // The task captures the same Bundle object, so changes the caller makes before the task
        // runs are visible to the plugin.
        SdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SdkRuntime.getSdkPlugin().onGameEvent(gameEvent, extra);
            }
        });
    }

    /**
     * isLogin函数，判断玩家是否已经登陆。
     *
     * @return 是否登陆。
     */
    public static boolean isLogin() {
        return SdkRuntime.isLogin();
    }

    /**
     * setGameMainActivity函数，设置游戏的主Activity。
     *
     * @param gameMainActivity 游戏入口Activity。
     */
    public static void setGameMainActivity(final Activity gameMainActivity) {
        // Stored without any null, process or thread check.
        SdkRuntime.setGameMainActivity(gameMainActivity);
    }

    //============以下为activity对应的api接口（活动生命周期）=========//

    /**
     * onCreate，在活动的OnCreate函数中调用。
     *
     * @param activity 上下文对象。
     */
    public static void onCreate(Activity activity) {
        // Each lifecycle method below keeps the same order: reject a null activity, skip other
        // processes, require the main thread, log, then set the current activity and forward only
        // if a plugin is loaded. With no plugin, the call does nothing after the checks.
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onCreate->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onCreate函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onCreate->activity=" + activity);

        // The current activity is updated only when a plugin exists; without one, SdkRuntime keeps
        // whatever activity was set before.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onCreate(activity);
        }
    }

    /**
     * onStart，在活动的OnStart函数中调用。
     *
     * @param activity 上下文对象。
     */
    public static void onStart(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onStart->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onStart函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onStart->activity=" + activity);

        // The started activity becomes the current one only on this plugin path.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onStart(activity);
        }
    }

    /**
     * onResume，在活动的OnResume函数中调用。
     *
     * @param activity 上下文对象。
     */
    public static void onResume(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onResume->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onResume函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onResume->activity=" + activity);

        // Each resume records this activity as current, so SdkRuntime holds the most recently
        // resumed one, as long as a plugin is loaded.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onResume(activity);
        }
    }

    /**
     * onRestart，在活动的OnRestart函数中调用。
     *
     * @param activity 上下文对象。
     */
    public static void onRestart(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onRestart->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onRestart函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onRestart->activity=" + activity);

        // A restart is forwarded on its own; this method does not call onStart for the plugin.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onRestart(activity);
        }
    }

    /**
     * onBackPressed，在活动的OnBackPressed函数中调用。
     *
     * @param activity 上下文对象。
     */
    public static void onBackPressed(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onBackPressed->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onBackPressed函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onBackPressed->activity=" + activity);

        // The back press is only reported to the plugin; the activity's own back handling is left
        // to the caller.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onBackPressed(activity);
        }
    }

    /**
     * onNewIntent，在活动的OnNewIntent函数中调用。
     *
     * @param activity  上下文对象。
     * @param newIntent 启动当前活动的Intent对象。
     */
    public static void onNewIntent(Activity activity, Intent newIntent) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onNewIntent->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onNewIntent函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onNewIntent->activity=" + activity);

        // newIntent goes to the plugin as given, null included.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onNewIntent(activity, newIntent);
        }
    }

    /**
     * onPause，在活动的OnPause函数中调用。
     *
     * @param activity 上下文对象。
     */
    public static void onPause(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onPause->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onPause函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onPause->activity=" + activity);

        // Pausing still sets this activity as current; nothing here clears SdkRuntime when an
        // activity leaves the foreground.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onPause(activity);
        }
    }

    /**
     * onStop，在活动的OnStop函数中调用。
     *
     * @param activity 上下文对象。
     */
    public static void onStop(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onStop->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onStop函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onStop->activity=" + activity);

        // As with pause, stopping sets this activity as current before the plugin call.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onStop(activity);
        }
    }

    /**
     * onDestroy，在活动的OnDestroy函数中调用。
     *
     * @param activity 上下文对象。
     */
    public static void onDestroy(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onDestroy->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onDestroy函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onDestroy->activity=" + activity);

        // The destroyed activity is set as current before the plugin sees it, as in every other
        // lifecycle method.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onDestroy(activity);
        }
    }

    /**
     * onActivityResult，在活动的OnActivityResult函数中调用。
     *
     * @param activity    上下文对象。
     * @param requestCode 请求码。
     * @param resultCode  结果码。
     * @param data        数据。
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        boolean isAppProcess = SdkUtil.isAppProcess(activity);
        if (!isAppProcess) {
            SdkLog.log("", "XwSDK.onActivityResult->notAppProcess.");
            return;
        }

        SdkUtil.checkMainThread("onActivityResult函数需要在主线程中执行.");
        SdkLog.log("XwSDK.onActivityResult->activity=" + activity);

        // requestCode, resultCode and data are passed unchanged, and no request code is filtered
        // here, so the plugin receives every result the host forwards.
        if (SdkRuntime.getSdkPlugin() != null) {
            SdkRuntime.setCurrentActivity(activity);
            SdkRuntime.getSdkPlugin().onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
