/*
 * Acts as the single entry point the game uses for the channel SDK: login, logout, payment, role
 * reporting, exit and activity lifecycle forwarding. A lazily created singleton holds the game's
 * ISDKListener and the latest RoleInfo, which reportUserData writes and the exit flow reads.
 * Channel results travel from XwSDK callbacks through the channelsdk wrappers into anonymous
 * listeners here, then on to the game listener. setListener should run before pay or exit results
 * arrive, since only the login callbacks check for a missing listener.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixlerex.tzchannellibrary.channelsdk.SDKExit;
import com.ixlerex.tzchannellibrary.channelsdk.SDKLogOut;
import com.ixlerex.tzchannellibrary.channelsdk.SDKLogin;
import com.ixlerex.tzchannellibrary.channelsdk.SDKPay;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IExitListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILogOutListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILoginListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;
import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;
import com.lorvetor.sdk.api.OnLogoutListener;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.api.XwSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class IXLEREX {
    private static IXLEREX instance;
    /**
     * Set by reportUserData and handed to the channel exit call; null until a role has been
     * reported.
     */
    private RoleInfo info;
    private ISDKListener listener;
    private String APP_KEY;
    private String APP_ID;
    private String CP_ID;


    /**
     * Created on first call and reused afterwards, so every caller shares the same listener and
     * role state.
     */
    public static IXLEREX getInstance() {
        if (instance == null) {
            instance = new IXLEREX();
        }
        return instance;
    }

    public void setListener(ISDKListener listener) {
        this.listener = listener;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public String getAPP_KEY() {
        return APP_KEY;
    }

    public String getCP_ID() {
        return CP_ID;
    }

    public RoleInfo getInfo() {
        return info;
    }

    /**
     * Both outcomes are forwarded only when a game listener is set; otherwise they are dropped.
     */
    public void Login(final Activity activity) {
        SDKLogin.sdkLogin(activity, new ILoginListener() {
            @Override
            public void LoginSuccess(String uId, String token, String userInfo) {
                if (listener != null){
                    listener.LoginSuccess(uId, token, userInfo);
                }
            }

            @Override
            public void LoginFail(String status, int code) {
                if (listener != null){
                    listener.LoginFail(status, code);
                }
            }
        });
    }


    /**
     * 注销接口
     * @param context
     */

    public void LogOut(final Activity context) {
        // When the channel confirms logout, login starts again on the same activity, so the game
        // learns of the next account through LoginSuccess or LoginFail.
        SDKLogOut.sdkLogout(context, new ILogOutListener() {
            @Override
            public void LogOutListener() {
                Login(context);
            }
        });
    }


    public void pay(final Activity activity, String ingot) {
            // A failure reaches the game as an empty status with code 1005, so the channel's
            // failure message is not passed on.
            SDKPay.pay(activity, ingot, new IPayListener() {
                @Override
                public void PaySuccess(String status) {
                    listener.PaySuccess(status);
                }

                @Override
                public void PayFail(String status) {
                    listener.PayFail("", 1005);
                }

                @Override
                public void PayCancel(String status) {
                    listener.PayCancel();
                }

                @Override
                public void CallCarrierPay(String status) {
                    listener.CallCarrierPay();
                }
            });
    }


    /**
     * 数据上报
     * @param context
     * @param info
     */
    public void reportUserData(Context context, String info) {
        try {
            JSONObject json = new JSONObject(info);
            // optInt returns 0 for a missing or non-numeric is_reg, so such input takes the second
            // branch; a value such as 2 leaves the stored role unchanged.
            int is_reg = json.optInt("is_reg");
            if (is_reg == 1) {
                // Both branches build the same RoleInfo from role_id, role_nick, server_id and
                // server_name and pass it to XwSDK.onEnterGame.
                this.info = new RoleInfo();
                this.info.setRoleId(json.optString("role_id"));
                this.info.setRoleName(json.optString("role_nick"));
                this.info.setServerId(json.optString("server_id"));
                this.info.setServerName(json.optString("server_name"));
                XwSDK.onEnterGame(this.info);
            } else if (is_reg == 0) {
                this.info = new RoleInfo();
                this.info.setRoleId(json.optString("role_id"));
                this.info.setRoleName(json.optString("role_nick"));
                this.info.setServerId(json.optString("server_id"));
                this.info.setServerName(json.optString("server_name"));
                XwSDK.onEnterGame(this.info);
            }
        } catch (JSONException e) {
            // Invalid JSON is only logged, leaving the previous role info in place.
            e.printStackTrace();
        }
    }

    /**
     * 发货
     * @param s
     * @return
     */
    public boolean goodsLssue(String s) {
            // Forwards a fixed channel label, the given string and an empty message to the game
            // listener; the result is true whenever no exception is thrown.
            listener.goodsLssue("vivo", s,"");
        return true;
    }


    /**
     *  无缺货
     */
    public void goodMiss(String s){
    }


    /**
     * 退出接口
     * @param activity
     */
    public void onBackPressed(Activity activity) {
        // The back press goes to the channel SDK first, then its exit flow runs; the game's exit
        // callback fires only when the channel reports exit.
        XwSDK.onBackPressed(activity);
        SDKExit.sdkExit(activity, new IExitListener() {
            @Override
            public void exitListener() {
                listener.exit();
            }
        });
    }


    public void sdkInit(Application application) {

    }


    public void onCreate(final Activity activity) {
        XwSDK.onCreate(activity);
        // As after LogOut, a logout started by the channel starts login again, and the game hears
        // the new login through the listener.
        XwSDK.setOnSdkLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogout(Bundle bundle) {
                Login(activity);
            }
        });
    }

    /**
     * Each lifecycle method below passes the activity straight to the matching XwSDK call and
     * keeps no state of its own.
     */
    public void onStart(Activity activity) {
        XwSDK.onStart(activity);
    }

    public void onResume(Activity activity) {
        XwSDK.onResume(activity);
    }

    public void onPause(Activity activity) {
        XwSDK.onPause(activity);
    }

    public void onStop(Activity activity) {
        XwSDK.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        XwSDK.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        XwSDK.onRestart(activity);
    }

}
