/*
 * Static helpers that start the SDK's screens and act on server-sent jump data. Most methods take
 * the launching Activity from ActivityHolder's current activity and do nothing when there is none.
 * The bind-phone, identity-collect and coupon methods instead fall back to SdkManager's
 * application context and add FLAG_ACTIVITY_NEW_TASK. handleJump sends a JumpInfo by its action id
 * either to AccountHelper or to openGameWeb. The class keeps no state of its own: every lookup
 * happens at call time, and every UserInfo argument travels under the extra key curr_userinfo.
 */
package com.tallerel.sdk.common.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tallerel.framework.helper.ActivityHolder;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.entity.JumpInfo;
import com.tallerel.sdk.common.entity.RedPointInfo;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.ui.activity.AnnouncementListActivity;
import com.tallerel.sdk.ui.activity.BindPhoneActivity;
import com.tallerel.sdk.ui.activity.BindPhoneFullActivity;
import com.tallerel.sdk.ui.activity.ChooseSubAccountActivity;
import com.tallerel.sdk.ui.activity.CouponActivity;
import com.tallerel.sdk.ui.activity.FeedbackActivity;
import com.tallerel.sdk.ui.activity.GameWebActivity;
import com.tallerel.sdk.ui.activity.IdentityCollectActivity;
import com.tallerel.sdk.ui.activity.IdentityCollectFullActivity;
import com.tallerel.sdk.ui.activity.ModifyPwdActivity;
import com.tallerel.sdk.ui.activity.ModifyPwdByPhoneActivity;
import com.tallerel.sdk.ui.activity.ModifyPwdFullActivity;
import com.tallerel.sdk.ui.activity.MoreActivity;
import com.tallerel.sdk.ui.activity.MyGiftListActivity;
import com.tallerel.sdk.ui.activity.PersonalCenterActivity;
import com.tallerel.sdk.ui.activity.PersonalMsgActivity;
import com.tallerel.sdk.ui.activity.ReBindPhoneActivity;
import com.tallerel.sdk.ui.activity.ReBindPhoneFullActivity;
import com.tallerel.sdk.ui.activity.ServiceCenterActivity;
import com.tallerel.sdk.ui.activity.ServiceMsgActivity;
import com.tallerel.sdk.ui.activity.SettingPwdActivity;

/**
 * 导航器
 */
public class Navigator {

    // 处理跳转逻辑
    public static void handleJump(JumpInfo jumpInfo) {

        // A null JumpInfo shows a toast and returns early, so none of the getters below ever run
        // on null.
        if (jumpInfo == null) {
            ToastUtil.show("无跳转数据");
            return;
        }

        int actId = jumpInfo.getActId();

        // The action id alone picks the handler. For example, actId 2 opens the URL inside
        // GameWebActivity, while actId 1 hands the same URL to AccountHelper. Any id other than 0,
        // 1, 2 or 22 only shows the unsupported-type toast.
        switch (actId) {
            case 1: // 交由AccountHelper打开链接
                AccountHelper.openUrl(jumpInfo.getUrl());
                break;
            case 22: // 复制内容
                // This branch copies actData, not the URL, and confirms with a toast right after
                // the copy call.
                AccountHelper.copyToClipboard(jumpInfo.getActData());
                ToastUtil.show("已复制");
                break;
            case 0: // 不做处理
                break;
            case 2: // 打开链接
                openGameWeb(jumpInfo.getUrl());
                break;
            default:
                ToastUtil.show("不支持的跳转类型");
        }
    }

    // 打开游戏网页
    public static void openGameWeb(String url) {

        // With no current activity nothing happens and nothing is shown, unlike handleJump's toast
        // for missing data.
        Activity currentActivity = ActivityHolder.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, GameWebActivity.class);
            Bundle bundle = new Bundle();
            // The target page receives the address under the key web_url; a null url is still put
            // into the bundle.
            bundle.putString("web_url", url);
            intent.putExtras(bundle);
            currentActivity.startActivity(intent);
        }
    }

    // 打开个人中心
    public static void openPersonalCenter(Activity context, RedPointInfo messageInfo) {

        // Only the given activity is used, with no fallback to ActivityHolder; a null argument
        // means no screen opens.
        if (context != null) {
            Intent intent = new Intent(context, PersonalCenterActivity.class);
            // The red-point data goes under KEY_DATA, not curr_userinfo, and may be null.
            intent.putExtra("KEY_DATA", messageInfo);
            context.startActivity(intent);
        }
    }

    // 打开礼包页面
    public static void openGiftList(Activity context) {

        // A null argument falls back to the current activity; if that is also null, the method
        // does nothing.
        if (context == null) {
            context = ActivityHolder.getInstance().getCurrentActivity();
        }

        if (context != null) {
            Intent intent = new Intent(context, MyGiftListActivity.class);
            context.startActivity(intent);
        }
    }

    // 在当前页面上打开客服中心
    public static void openCurrentServiceCenter() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        // If ActivityHolder has no current activity, the null passes through and openServiceCenter
        // ignores it.
        openServiceCenter(activity);
    }

    // 打开客服中心
    public static void openServiceCenter(Activity context) {

        // Unlike openGiftList, this method has no fallback, so callers must pass a live activity.
        if (context != null) {
            Intent intent = new Intent(context, ServiceCenterActivity.class);
            context.startActivity(intent);
        }
    }

    // 打开站内信-个人
    public static void openPersonalMsg() {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, PersonalMsgActivity.class);
            context.startActivity(intent);
        }
    }

    // 打开站内信-客服
    public static void openServiceMsg() {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, ServiceMsgActivity.class);
            context.startActivity(intent);
        }
    }

    // 打开问题反馈
    public static void openFeedback() {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            context.startActivity(intent);
        }
    }

    // 打开更多
    public static void openMore(UserInfo userInfo) {

        // The same pattern as the other current-activity launchers: the user object is attached
        // only when an activity exists to start from.
        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, MoreActivity.class);
            intent.putExtra("curr_userinfo", userInfo);
            context.startActivity(intent);
        }
    }

    // 打开修改密码
    public static void openModifyPwd(UserInfo userInfo) {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, ModifyPwdActivity.class);
            intent.putExtra("curr_userinfo", userInfo);
            context.startActivity(intent);
        }
    }

    // 打开修改密码（全屏）
    public static void openModifyPwdFull(UserInfo userInfo) {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, ModifyPwdFullActivity.class);
            intent.putExtra("curr_userinfo", userInfo);
            context.startActivity(intent);
        }
    }

    // 打开修改密码（手机短信验证）
    public static void openModifyPwdByPhone(UserInfo userInfo) {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, ModifyPwdByPhoneActivity.class);
            intent.putExtra("curr_userinfo", userInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 打开绑定手机号
     * @param userInfo 当前用户信息
     * @param comeFrom 入口来源
     * @param requestCode activity启动请求码
     * @param fullPageScreen 是否全屏
     */
    public static void openBindPhone(UserInfo userInfo, int comeFrom, int requestCode, boolean fullPageScreen) {
        // A finishing activity is treated like a missing one, so the launch still happens through
        // the application context instead of being dropped.
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        Context context = activity;
        if (activity == null || activity.isFinishing()) {
            context = SdkManager.getAppContext();
        }
        Intent intent = null;
        // fullPageScreen only chooses between the full-screen and the regular page class; the
        // extras are the same for both.
        if (fullPageScreen) {
            intent = new Intent(context, BindPhoneFullActivity.class);
        } else {
            intent = new Intent(context, BindPhoneActivity.class);
        }
        // 非Activity上下文需要新任务栈
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("curr_userinfo", userInfo);
        // come_from tells the bind page which entry opened it, as an int chosen by the caller.
        intent.putExtra("come_from", comeFrom);
        // 如果是Activity，可以回调,其他的不行
        if(context instanceof Activity){
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else {
            // On this path requestCode is ignored and no result returns to any caller.
            context.startActivity(intent);
        }

    }

    // 打开换绑手机号
    public static void openReBindPhone(UserInfo userInfo, boolean fullPageScreen) {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            // Unlike openBindPhone, this method has no application-context fallback, so a missing
            // activity means no launch.
            Intent intent = null;
            if (fullPageScreen) {
                intent = new Intent(context, ReBindPhoneFullActivity.class);
            } else {
                intent = new Intent(context, ReBindPhoneActivity.class);
            }
            intent.putExtra("curr_userinfo", userInfo);
            context.startActivity(intent);
        }
    }

    // 打开收集身份信息
    public static void openIdentityCollect(UserInfo userInfo, boolean forceCollect, String identityTips, boolean fullPageScreen) {
        // With a null activity and requestCode -1, the current activity is used, and Android's
        // startActivityForResult with a negative code returns no result, so this behaves like a
        // plain start.
        openIdentityCollectWithActivity(userInfo, forceCollect, identityTips, null, -1, fullPageScreen);
    }

    /**
     * 打开收集身份信息
     * @param userInfo 当前用户信息
     * @param forceCollect 是否强制收集
     * @param identityTips 提示文字
     * @param activity 启动该页面的Activity
     * @param requestCode activity启动请求码
     * @param fullPageScreen 是否全屏
     */
    public static void openIdentityCollectWithActivity(UserInfo userInfo, boolean forceCollect, String identityTips, Activity activity,int requestCode, boolean fullPageScreen) {


        // An explicitly passed activity takes priority over ActivityHolder's current one.
        Activity current = activity;
        if(current == null){
            current = ActivityHolder.getInstance().getCurrentActivity();
        }

        Context context = current;
        // Even an explicitly passed activity is replaced by the application context when it is
        // finishing; then requestCode has no effect.
        if (current == null || current.isFinishing()) {
            context = SdkManager.getAppContext();
        }

            Intent intent = null;
            if (fullPageScreen) {
                intent = new Intent(context, IdentityCollectFullActivity.class);
            } else {
                intent = new Intent(context, IdentityCollectActivity.class);
            }
            // 非Activity上下文需要新任务栈
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("curr_userinfo", userInfo);
            // force_collect and identity_tips are passed through unchanged for the collect page to
            // read.
            intent.putExtra("force_collect", forceCollect);
            intent.putExtra("identity_tips", identityTips);
            if(context instanceof Activity){
                ((Activity) context).startActivityForResult(intent, requestCode);
            }else {
                // Application-context launch: the NEW_TASK flag was added above, and no result can
                // come back.
                context.startActivity(intent);

            }

    }


    // 打开设置密码
    public static void openSettingPwd(UserInfo userInfo) {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, SettingPwdActivity.class);
            intent.putExtra("curr_userinfo", userInfo);
            context.startActivity(intent);
        }
    }

    // 打开公告列表
    public static void openAnnouncementList(Activity context) {

        // Same fallback as openGiftList: a null argument uses the current activity, otherwise
        // nothing opens.
        if (context == null) {
            context = ActivityHolder.getInstance().getCurrentActivity();
        }

        if (context != null) {
            Intent intent = new Intent(context, AnnouncementListActivity.class);
            context.startActivity(intent);
        }
    }

    /** 打开主子账号切换界面 */
    public static void openSubAccountChooser() {

        Activity context = ActivityHolder.getInstance().getCurrentActivity();
        if (context != null) {
            Intent intent = new Intent(context, ChooseSubAccountActivity.class);
            context.startActivity(intent);
        }
    }

    /** 打开优惠券界面 */
    public static void openCoupon() {

        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        Context context = activity;
        // This check also treats a destroyed activity as unusable, which the bind-phone and
        // identity-collect methods do not check.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {

            context = SdkManager.getAppContext(); // 某些环境下，使用的是全局的Context
        }

        Intent intent = new Intent(context, CouponActivity.class);
        // The flag is needed only for the application context; starting from an activity keeps the
        // page in that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A plain start: the coupon page never returns a result to its caller.
        context.startActivity(intent);
    }
}
