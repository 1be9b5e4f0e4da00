/*
 * Drives several login flows for a view: a delayed, cancellable login chosen by loginType, a
 * direct user-name and password login, password reset, and loading saved accounts. scheduleLogin
 * stores the type and parameters, stamps the request with the current time and posts background
 * message 17. performLogin then works on its own thread, waits three seconds and drops out
 * whenever requestStamp no longer matches. That check is how cancelLogin and a newer scheduleLogin
 * abort it. Results reach the view as UI messages 1 to 7, and a successful login stores the user
 * through UserSession.setUser.
 */
package com.tallerel.sdk.presenter;

import android.os.Bundle;
import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.AllotAccountRequest;
import com.tallerel.sdk.api2.LoginRequest;
import com.tallerel.sdk.api2.PasswordRegisterRequest;
import com.tallerel.sdk.api2.PhoneRegisterRequest;
import com.tallerel.sdk.api2.ResetPasswordRequest;
import com.tallerel.sdk.api2.TokenLoginRequest;
import com.tallerel.sdk.api2.UserSessionRequest;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.common.user.UserStorage;

import java.util.ArrayList;
import java.util.List;

public class LoginAccountPresenter extends BaseWorkerPresenter<LoginAccountPresenter.LoginAccountView> {

    private int loginType;
    private Bundle loginParams;
    /**
     * volatile because performLogin's thread compares against it while scheduleLogin and
     * cancelPending replace it. Any replacement makes earlier stamps stop matching.
     */
    private volatile String requestStamp;
    /**
     * Passed to the phone, password and allotted-account requests in performLogin. They are read
     * only when the request runs, so setIdentity must come before the attempt gets that far.
     */
    private String realName;
    private String idCard;

    public LoginAccountPresenter(LoginAccountView view) {
        super(view);
    }

    public void setIdentity(String realName, String idCard) {
        this.realName = realName;
        this.idCard = idCard;
    }

    public void scheduleLogin(int loginType, Bundle loginParams) {
        this.loginType = loginType;
        this.loginParams = loginParams;
        // For example, a call at time 1000 posts stamp "1000". A second call at 1500 sets
        // requestStamp to "1500", so the first run returns at its next check, even if its message
        // was already handled.
        requestStamp = String.valueOf(System.currentTimeMillis());
        Message msg = obtainBackgroundMessage();
        msg.what = 17;
        msg.obj = requestStamp;
        // Any still-queued login message is removed first, so at most one message 17 waits in the
        // queue.
        removeBackgroundMessages(17);
        sendBackgroundMessage(msg);
    }

    public void retryLogin() {
        // Repeats the last type and parameters with a fresh stamp. The same Bundle is reused, so a
        // token cleared after expiry stays cleared.
        scheduleLogin(loginType, loginParams);
    }

    public int getLoginType() {
        return loginType;
    }

    public Bundle getLoginParams() {
        return loginParams;
    }

    /**
     * Only invalidates a running or queued attempt. Unlike cancelLogin, it neither removes the
     * message nor tells the view.
     */
    public void cancelPending() {
        requestStamp = "";
    }

    public void cancelLogin() {
        cancelPending();
        removeBackgroundMessages(17);
        // Message 4 maps to onLoginCancelled in handleUiMessage.
        sendEmptyUiMessage(4);
    }

    public void requestPasswordLogin(String userName, String pwd) {
        Message msg = obtainBackgroundMessage();
        msg.what = 18;
        // Both values travel in one string and are separated again by the split in
        // handleBackgroundMessage.
        msg.obj = userName + ";" + pwd;
        // Removing a queued message 18 keeps only the newest password login; one already being
        // handled still completes.
        removeBackgroundMessages(18);
        sendBackgroundMessage(msg);
    }

    public void resetPassword(final String userName, final String phone,
            final String smsCode, final String newPwd) {
        // userName is not sent to the server. It is only handed back in onResetSucceeded together
        // with the new password.
        mView.onResetStart();
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<ResetPasswordRequest>() {
            @Override
            protected ResetPasswordRequest execute() {
                return new ResetPasswordRequest().resetPassword(phone, smsCode, newPwd);
            }
        }).subscribe(new ObservableHelper.ResultCallback<ResetPasswordRequest>() {
            @Override
            protected void onResult(ResetPasswordRequest task) {
                if (task.isSuccess() && task.getUserInfo() != null) {
                    // The returned user is saved through UserStorage before the view hears of
                    // success.
                    UserStorage.save(task.getUserInfo());
                    mView.onResetSucceeded(userName, newPwd);
                } else {
                    ToastUtil.show(task.getMessage());
                    mView.onResetFailed();
                }
            }
        });
    }

    public void loadAccounts() {
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<List<UserInfo>>() {
            @Override
            protected List<UserInfo> execute() {
                List<UserInfo> us = UserStorage.loadAllFromSdcard();
                // A null list from storage becomes an empty one, so the view always gets a list,
                // and the selection index is always 0.
                return us == null ? new ArrayList<UserInfo>() : us;
            }
        }).subscribe(new ObservableHelper.ResultCallback<List<UserInfo>>() {
            @Override
            protected void onResult(List<UserInfo> userInfos) {
                mView.onAccountsLoaded(userInfos, 0);
            }
        });
    }

    @Override
    public void handleUiMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                mView.onLoginWaiting(loginType);
                break;
            case 2:
                mView.onLoginSuccess(loginType);
                break;
            case 3:
                mView.onLoginFailed();
                break;
            case 4:
                mView.onLoginCancelled();
                break;
            case 5:
                mView.onPasswordLoginStart();
                break;
            case 6:
                mView.onPasswordLoginSuccess();
                break;
            case 7:
                mView.onPasswordLoginFailed();
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(android.os.Message msg) {
        switch (msg.what) {
            case 17:
                // This is the stamp captured when the message was posted, which performLogin
                // compares against the current one.
                String timeStamp = (String) msg.obj;
                performLogin(timeStamp);
                break;
            case 18:
                sendEmptyUiMessage(5);
                // A limit of 2 splits only at the first ';'. For example, "bob;a;b" gives user
                // "bob" and password "a;b", while a user name containing ';' is cut at that point.
                String[] parts = ((String) msg.obj).split(";", 2);
                String username = parts[0];
                String pwd = parts[1];
                // The two further login arguments are sent as empty strings.
                LoginRequest task = new LoginRequest().login(username, pwd, "", "");
                if (task.isSuccess() && task.getUserInfo() != null) {
                    UserSession.setUser(task.getUserInfo());
                    sendEmptyUiMessage(6);
                } else {
                    ToastUtil.show(task.getMessage());
                    sendEmptyUiMessage(7);
                }
                break;
        }
    }

    private void performLogin(final String timeStamp) {
        // The wait and the request run on a new thread, so the background handler can take further
        // messages meanwhile.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // a changed stamp means the request was cancelled or replaced
                if (!timeStamp.equals(requestStamp)) return;
                sendEmptyUiMessage(1);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The stamp is checked again after the wait and once more after the request. A
                // cancel at any point before the last check therefore keeps the result from
                // reaching UserSession or the view.
                if (!timeStamp.equals(requestStamp)) return;
                UserSessionRequest task = null;
                // Types 1, 2 and 4 register an account with the stored real name and id card, and
                // type 3 logs in with a saved token. Each reads the Bundle keys shown; for
                // example, type 2 needs "username" and "pwd".
                if (loginType == 1) {
                    String phone = loginParams.getString("phone");
                    String smsCode = loginParams.getString("smsCode");
                    task = new PhoneRegisterRequest().register(phone, smsCode, realName, idCard);
                } else if (loginType == 2) {
                    String username = loginParams.getString("username");
                    String pwd = loginParams.getString("pwd");
                    task = new PasswordRegisterRequest().register(username, pwd, realName, idCard);
                } else if (loginType == 4) {
                    task = new AllotAccountRequest().submit(realName, idCard);
                } else if (loginType == 3) {
                    String username = loginParams.getString("username");
                    String token = loginParams.getString("token");
                    String userid = loginParams.getString("userid");
                    task = new TokenLoginRequest().login(username, token, userid);
                }
                if (!timeStamp.equals(requestStamp)) return;
                if (task.isSuccess() && task.getUserInfo() != null) {
                    UserSession.setUser(task.getUserInfo());
                    sendEmptyUiMessage(2);
                } else {
                    // Only an expired token login clears the saved token in loginParams and tells
                    // the view. The general failure toast and message 3 follow in every failure
                    // case.
                    if (task instanceof TokenLoginRequest && ((TokenLoginRequest) task).isExpired()) {
                        loginParams.putString("token", "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.onSessionExpired();
                                }
                            }
                        });
                    }
                    showToast(task.getMessage());
                    sendEmptyUiMessage(3);
                }
            }
        }).start();
    }

    /**
     * Returns the phone for type 1, the user name for types 2 and 3, and an empty string for type
     * 4 or any other type.
     */
    public String getUserName() {
        String userName = "";
        if (loginType == 1) {
            userName = loginParams.getString("phone");
        } else if (loginType == 2) {
            userName = loginParams.getString("username");
        } else if (loginType == 3) {
            userName = loginParams.getString("username");
        }
        return userName;
    }

    public interface LoginAccountView {

        void onLoginWaiting(int type);

        void onLoginSuccess(int type);

        void onLoginFailed();

        void onLoginCancelled();

        void onSessionExpired();

        void onAccountsLoaded(List<UserInfo> userInfos, int selectIndex);

        void onPasswordLoginStart();

        void onPasswordLoginSuccess();

        void onPasswordLoginFailed();

        void onResetStart();

        void onResetFailed();

        void onResetSucceeded(String userName, String newPwd);

    }

}
