/*
 * Process-wide singleton that reacts to logins and polls the online-time control service. A
 * LOGIN_SUCCESS broadcast, such as the one TalleRelSDK.loginSingle sends, schedules
 * UI_LOGIN_SUCCESS two seconds later. That handler may open Navigator.openBindPhone, the
 * identity-collection screen and the bind-phone tip, then starts or cancels polling. Polling runs
 * MSG_FCM_CHECK on the background handler for the session user. A successful reply comes back to
 * the UI handler as UI_FCM_CHECK_RESULT, which may open OnlineControlActivity and schedules the
 * next check from the reply's interval, or after five minutes.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.FcmControlRequest;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.activity.BindPhoneAfterLoginTipActivity;
import com.tallerel.sdk.ui.activity.IdentityCollectActivity;
import com.tallerel.sdk.ui.activity.OfflineForceActivity;
import com.tallerel.sdk.ui.activity.OnlineControlActivity;
import com.tallerel.sdk.ui.activity.OnlineControlIdentityActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线时长监控定时器
 *
 */
public class SessionMonitorPresenter extends BaseWorkerPresenter {

    private static final int UI_FCM_CHECK_RESULT = 257;
    private static final int UI_LOGIN_SUCCESS = 258;
    private static final int MSG_FCM_CHECK = 513;
    private static final String ACTION_LOGIN_SUCCESS = "com.tallerel.sdk.LOGIN_SUCCESS";

    /**
     * Created lazily under the class lock by getInstance; the private constructor leaves it the
     * only instance.
     */
    private static SessionMonitorPresenter instance;
    public static synchronized SessionMonitorPresenter getInstance(){
        if (instance==null){
            instance = new SessionMonitorPresenter();
        }
        return  instance;
    }
    private SessionMonitorPresenter() {

    }

    public void onStart() {
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case UI_FCM_CHECK_RESULT:
                FcmControlRequest.FcmResponse onlineControlResponse = null;
                // A missing or wrongly typed msg.obj leaves the response null, which skips the
                // popup and falls back to the five-minute retry.
                if (msg.obj != null && msg.obj instanceof FcmControlRequest.FcmResponse) {
                    onlineControlResponse = (FcmControlRequest.FcmResponse) msg.obj;
                }

                boolean isScheduled = false;

                if (onlineControlResponse!=null) {
                    if(onlineControlResponse.getType()>0){
                        // Not opened while any of the control, identity or forced-offline screens
                        // is already up, so the popups do not stack.
                        if (!OnlineControlActivity.controlActive&&
                                !OnlineControlIdentityActivity.isShowing&&
                                !OfflineForceActivity.forcedOffline&&
                                !IdentityCollectActivity.isVisible) {//禁止弹框叠加
                            Context context = SdkManager.getAppContext();

                            // Started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            Intent intent = new Intent(context, OnlineControlActivity.class);
                            intent.putExtra("key_onlinecontrolresponse", onlineControlResponse);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                    // The server interval is used, in seconds, only when state is 1 and the
                    // interval is positive; for example, 120 schedules the next check after 120 *
                    // 1000 = 120000 ms. Any other reply falls through to 300000 ms, five minutes.
                    if (onlineControlResponse.getState() == 1) {
                        if (onlineControlResponse.getInterval() > 0) {
                            sendEmptyBackgroundMessageDelayed(MSG_FCM_CHECK, onlineControlResponse.getInterval() * 1000);
                            isScheduled = true;
                        }
                    }
                }

                if(!isScheduled) {
                    sendEmptyBackgroundMessageDelayed(MSG_FCM_CHECK, 300000);
                }

                break;

            case UI_LOGIN_SUCCESS:
                UserInfo userInfo = UserSession.getUser();
                // Bind-phone prompt bookkeeping for auto-created users with no phone: the stored
                // record keeps a login count and the last prompt time.
                if(userInfo!=null && userInfo.getIsAuto()==1&& TextUtils.isEmpty(userInfo.getPhone())){
                    String jsonStr = LocalCache.getInstance().getBindPhoneTipRecord(userInfo.getUserId());

                    JSONObject saveJson = new JSONObject();
                    int count = 1;
                    long time =0l;
                    try {
                        // A record that is not valid JSON throws here, leaving count 1 and time 0,
                        // and those values are saved. Example: count 2 with a lastTipTime on an
                        // earlier day gives count 3; since 3 > 2 and the date differs, the prompt
                        // opens and time becomes now. The same day again would not prompt.
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        count = jsonObj.optInt("count");
                        count++;
                        time = jsonObj.optLong("lastTipTime");

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Dates are compared as yyyy-MM-dd strings in the default time zone, so at
                        // most one prompt per calendar day.
                        if(count>2&& !TextUtils.equals(sdf.format(System.currentTimeMillis()),sdf.format(time))){
                            Navigator.openBindPhone(UserSession.getUser(), 2, -1,false);
                            time = System.currentTimeMillis();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Saved whether or not the parse succeeded, so the counter is stored on
                        // each handled login.
                        saveJson.put("count",count);
                        saveJson.put("lastTipTime",time);
                        LocalCache.getInstance().saveBindPhoneTipRecord(userInfo.getUserId(), saveJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
                // Identity collection opens only for users whose getIdentityReg() is not 1, when
                // the config value is 1 or 2; a value of 2 passes force_collect as true.
                if (userInfo != null && userInfo.getIdentityReg() != 1 && idConfigInfo!=null) {
                    int mRealNameAuthLoginAfter = idConfigInfo.getRealNameAuthLoginAfter();
                    if (mRealNameAuthLoginAfter == 1||mRealNameAuthLoginAfter == 2) {
                        Context context = SdkManager.getAppContext();
                        if (context != null) {
                            Intent intent = new Intent(context, IdentityCollectActivity.class);
                            intent.putExtra("curr_userinfo", userInfo);
                            intent.putExtra("force_collect",mRealNameAuthLoginAfter ==2);
                            intent.putExtra("identity_tips",idConfigInfo.getIdentityTips());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }

                // Polling starts at once when the switch is 1 and the interval is positive;
                // otherwise any pending check is removed, which stops the loop.
                if (idConfigInfo != null && idConfigInfo.getFcmSwitch() == 1 && idConfigInfo.getFcmInterval() > 0) {
                    rescheduleCheck();
                }else{
                    removeBackgroundMessages(MSG_FCM_CHECK);
                }
                // The bind-phone tip depends only on a non-zero getBindPhoneTip() and an empty
                // session phone, so it can start in the same pass as the earlier prompt.
                if(idConfigInfo!=null&&idConfigInfo.getBindPhoneTip()!= 0&&UserSession.getUser()!=null&&
                        TextUtils.isEmpty(UserSession.getPhone())){
                    Context context = SdkManager.getAppContext();
                    if (context != null) {
                        Intent intent = new Intent(context, BindPhoneAfterLoginTipActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        if (msg.what == MSG_FCM_CHECK) {
            String userName = UserSession.getUserName();

            // With no logged-in user or no user name, the check returns without rescheduling,
            // ending the loop until the next login calls rescheduleCheck.
            if (!UserSession.isLoggedIn() || TextUtils.isEmpty(userName)) {
                return;
            }

            FcmControlRequest onlineTask =
                new FcmControlRequest().queryFcm(userName);

            // A failed request retries after five minutes on the background side; a successful one
            // hands over to the UI handler, which schedules the next check.
            if (onlineTask.isSuccess()) {
                Message onlineMsg = obtainUiMessage();
                onlineMsg.what = UI_FCM_CHECK_RESULT;
                onlineMsg.obj = onlineTask.getFcmResponse();
                onlineMsg.sendToTarget();
            } else {
                sendEmptyBackgroundMessageDelayed(MSG_FCM_CHECK, 300000);
            }
        }
    }

    /**
     * Removing first keeps a single MSG_FCM_CHECK pending, so repeated logins do not start
     * parallel polling loops.
     */
    private synchronized void rescheduleCheck() {
        removeBackgroundMessages(MSG_FCM_CHECK);
        sendEmptyBackgroundMessage(MSG_FCM_CHECK);
    }

    @Override
    protected void setupActions(ArrayList actions) {
        super.setupActions(actions);

        // Registers for the login broadcast in addition to the base actions.
        actions.add(ACTION_LOGIN_SUCCESS);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        if (TextUtils.equals(ACTION_LOGIN_SUCCESS, intent.getAction())) {
            // Each broadcast queues its own UI_LOGIN_SUCCESS two seconds later.
            sendEmptyUiMessageDelayed(UI_LOGIN_SUCCESS,2000);
        }
    }
}
