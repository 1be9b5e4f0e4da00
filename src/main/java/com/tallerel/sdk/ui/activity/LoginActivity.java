/*
 * Hosts the SDK login flow as a dialog whose pages are eight fragments in one container, switched
 * by showPage using integer codes: 9 allocation, 16 phone, 17 account, 19 account list, 20 user
 * name, 21 SMS, 22 reset password and 23 tips. onCreate adds all the fragments, then
 * loadInitialPage picks the first page from the loginType extra, the cached user and the
 * login-mode config, or starts a login with a stored token. LoginAccountPresenter does the work
 * and calls back through the LoginAccountView methods, which switch pages, fill fragment fields
 * or, on success, broadcast the result and finish. The static isShowing flag is true from onCreate
 * until finish.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.common.user.UserStorage;
import com.tallerel.sdk.presenter.LoginAccountPresenter;
import com.tallerel.sdk.ui.fragment.AccountLoginFragment;
import com.tallerel.sdk.ui.fragment.LoginLoadingFragment;
import com.tallerel.sdk.ui.fragment.AllocateFragment;
import com.tallerel.sdk.ui.fragment.LoginFragment;
import com.tallerel.sdk.ui.fragment.PhoneLoginFragment;
import com.tallerel.sdk.ui.fragment.ResetPasswordFragment;
import com.tallerel.sdk.ui.fragment.TipsFragment;
import com.tallerel.sdk.ui.fragment.UserNameLoginFragment;

import java.util.List;

/**
 * 登录 Activity
 */
public class LoginActivity extends BaseDialogActivity implements LoginAccountPresenter.LoginAccountView{

    /**
     * Each fragment is created once in setupFragments and stays attached; showPage switches pages
     * by hiding and showing them.
     */
    private AllocateFragment quickLoginFragment;          // 分配账号功能
    private PhoneLoginFragment phoneLoginFragment;        // 手机登录功能
    private AccountLoginFragment accountFragment;         // 账号登录功能
    private LoginLoadingFragment loadingFragment;         // 账号列表登录功能
    private UserNameLoginFragment guestFragment;          // 游客登录功能
    private LoginFragment smsLoginFragment;               // 手机号免密登录（短信验证登录）
    private ResetPasswordFragment resetPasswordFragment;  // 重置密码界面
    private TipsFragment registerFragment;                // 显示注册信息

    /**
     * Static flag shared by all instances; set in onCreate and cleared in finish.
     */
    public static boolean isShowing;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public LoginAccountPresenter createPresenter() {
        return new LoginAccountPresenter(this);
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwActivityLogin, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;

        // The fragments must exist before loadInitialPage runs, because it may call showPage or
        // quickLoginFragment.showLoading straight away.
        setupFragments();

        loadInitialPage();
    }

    @Override
    public void finish() {
        super.finish();
        isShowing = false;
    }

    /**
     * 显示首个页面
     */
    public void loadInitialPage() {
        // The name and idcard extras are handed to the presenter before any login is scheduled.
        loginName = getIntent().getStringExtra("name");
        loginIdCard = getIntent().getStringExtra("idcard");
        ((LoginAccountPresenter) mPresenter).setIdentity(loginName, loginIdCard);
        // 读取缓存的用户
        UserInfo mCacheUser;
        // When channel user auth is 1, the cached user is looked up by channel id; otherwise the
        // current stored user is used.
        if (ConfigStore.getInstance().getIsChannelUserAuth() == 1) {
            mCacheUser = UserStorage.findByChannel(SdkManager.getChannelId());
        } else {
            mCacheUser = UserStorage.findCurrentUser();
        }
        // An explicit loginType overrides the cache: 9 starts account allocation and 16 or 17
        // opens the phone or account page; any other value falls through to the cache logic.
        int loginType = getIntent().getIntExtra("loginType", -1);
        if (loginType != -1) {
            if (loginType == 9) {
                startAllotAccount();
                return;
            } else if (loginType == 16) {
                showPage(16);
                return;
            } else if (loginType == 17) {
                showPage(17);
                return;
            }
        }

        // With no cached user the configured login mode decides: 0 and unknown modes allocate an
        // account, while 1 and 2 open the phone page; if the config is missing, no page is chosen.
        if (mCacheUser == null) {
            // 未命中缓存
            IdConfigInfo mIdConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
            if (mIdConfigInfo != null) {
                int idConfigType = mIdConfigInfo.getLoginMode();

                switch (idConfigType) {
                    case 0:
                        startAllotAccount();  // 分配账号登录
                        break;
                    case 1:
                    case 2:
                        showPage(16);  // 手机号登录页
                        break;
                    default:
                        startAllotAccount();  // 分配账号登录
                        break;
                }

            }
            return;
        }

        // 登录缓存
        boolean isLogout = LocalCache.getInstance().isLogout();

        // A logout flag set earlier sends a cached user to the phone page instead of logging in
        // again.
        if (mCacheUser == null || isLogout) {  // 显示 登录页
            showPage(16);
        } else {
            String userName = mCacheUser.getUserName();
            String token = mCacheUser.getToken();
            String userid = mCacheUser.getUserId();
            // A stored token starts a token login (type 3) carrying username, token and userid,
            // and the result comes back through the presenter callbacks; without a token, the user
            // name is prefilled on the account page.
            if (TextUtils.isEmpty(token) == false) {
                final int type = 3;
                Bundle data = new Bundle();
                data.putString("username", userName);
                data.putString("token", token);
                data.putString("userid", userid);
                ((LoginAccountPresenter) getPresenter()).scheduleLogin(type, data);
            } else {
                accountFragment.getArguments().putString("username", userName);
                showPage(17);
                showToast("登录信息已过期，请重新登录");
            }
        }
    }

    /**
     * All eight fragments go into the same container in one transaction; commitAllowingStateLoss
     * lets the commit proceed even after state has been saved.
     */
    private void setupFragments() {
        // 创建 Fragment 并加入布局

        // 分配账号
        quickLoginFragment = AllocateFragment.newInstance();

        // 手机登录
        phoneLoginFragment = PhoneLoginFragment.newInstance();

        // 账户登录
        accountFragment = AccountLoginFragment.newInstance();

        // 账户登录（账户列表）
        loadingFragment = LoginLoadingFragment.newInstance();

        // 游客账号登录
        guestFragment = UserNameLoginFragment.newInstance();

        // 手机免密登录
        smsLoginFragment = LoginFragment.newInstance();

        // 重置密码
        resetPasswordFragment = ResetPasswordFragment.newInstance();

        // 注册页
        registerFragment = TipsFragment.newInstance();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // 添加Fragment
        transaction.add(ResourceIds.IdRes.xwLayoutContainer, quickLoginFragment);
        transaction.add(ResourceIds.IdRes.xwLayoutContainer, phoneLoginFragment);
        transaction.add(ResourceIds.IdRes.xwLayoutContainer, accountFragment);
        transaction.add(ResourceIds.IdRes.xwLayoutContainer, loadingFragment);
        transaction.add(ResourceIds.IdRes.xwLayoutContainer, guestFragment);
        transaction.add(ResourceIds.IdRes.xwLayoutContainer, smsLoginFragment);
        transaction.add(ResourceIds.IdRes.xwLayoutContainer, resetPasswordFragment);
        transaction.add(ResourceIds.IdRes.xwLayoutContainer, registerFragment);

        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示页面
     */
    public void showPage(int type) {
        // Ignored once the activity is finishing, so late presenter callbacks do not touch the
        // fragments.
        if (isFinishing()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // 隐藏Fragment
        transaction.hide(quickLoginFragment).hide(phoneLoginFragment)
                .hide(accountFragment).hide(loadingFragment)
                .hide(guestFragment).hide(smsLoginFragment).hide(resetPasswordFragment)
                .hide(registerFragment)
                .commitAllowingStateLoss();

        // Codes 19 and 20 first copy the presenter's user name into their fragment; codes not
        // listed reach default and choose no page.
        switch (type) {

            case 9:  // 分配账号登录页
                transaction.show(quickLoginFragment);
                break;
            case 16:  // 手机号登录页
                transaction.show(phoneLoginFragment);
                break;
            case 17:  // 普通账户登录页
                transaction.show(accountFragment);
                break;

            case 19:
                // 账号列表登录页
                loadingFragment.setSavedUserName(((LoginAccountPresenter) getPresenter()).getUserName());
                transaction.show(loadingFragment);
                break;

            case 20:
                guestFragment.setUserName(((LoginAccountPresenter) getPresenter()).getUserName());
                transaction.show(guestFragment);
                break;

            case 21:
                transaction.show(smsLoginFragment);
                break;
            case 22:
                transaction.show(resetPasswordFragment);
                break;
            case 23:
                // 显示注册信息
                transaction.show(registerFragment);
                break;
            default:
                break;
        }

    }

    /**
     * 正在发起登录操作
     */
    @Override
    public void onLoginWaiting(int loginType) {
        // Type 4 is account allocation, which keeps its own page in a loading state; every other
        // login shows the account list page while it waits.
        if (loginType != 4) { // 分配账号登录以外，显示账号列表登录页
            showPage(19);
        }
    }

    /**
     * 登录取消
     */
    @Override
    public void onLoginCancelled() {
        // A cancelled phone login (type 1) returns to the phone page; all others return to the
        // account page, and a cancelled token login (type 3) passes its username, token and userid
        // back to the account fragment.
        int loginType = ((LoginAccountPresenter) getPresenter()).getLoginType();
        if (loginType== 1) {
            showPage(16);
        } else {
            showPage(17);

            if (loginType == 3) {
                Bundle data = ((LoginAccountPresenter) getPresenter()).getLoginParams();
                String username = data.getString("username");
                String token = data.getString("token");
                String currUid = data.getString("userid");

                // 问一下AccountLoginFragment，更新相应账号的Token
                accountFragment.fillTokenAccount(username, token, currUid);
            }
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(int loginType) {
        // 解除强制退出标志
        LocalCache.getInstance().setLogout(false);

        // 通过消息方式，通知登录成功
        notifyLoginResult(loginType);

        // 退出
        finish();
    }

    /**
     * 登录失败
     */
    @Override
    public void onLoginFailed() {
        int loginType = ((LoginAccountPresenter) getPresenter()).getLoginType();
        // Routing here follows onLoginCancelled, except that allocation (type 4) stays on page 9
        // and shows its failure state.
        if (loginType==4) { // 分配账号登录失败
            showPage(9);  // 留在分配账号页
            quickLoginFragment.showAllocateFailed();
        } else if (loginType == 1) {
            showPage(16); // 切换到手机号登录页
        } else {
            // 切换到账号登录重试一次
            showPage(17);

            if (loginType == 3) {
                Bundle data = ((LoginAccountPresenter) getPresenter()).getLoginParams();
                String username = data.getString("username");
                String token = data.getString("token");
                String currUid = data.getString("userid");

                // 问一下AccountLoginFragment，更新相应账号的Token
                accountFragment.fillTokenAccount(username, token, currUid);
            }
        }
    }

    /**
     * 会话过期
     */
    @Override
    public void onSessionExpired() {
        // Only the saved password is cleared; the visible page stays the same.
        if (accountFragment!=null) {
            accountFragment.clearPassword();
        }
    }

    /**
     * 短信密码登录（注册），开始
     */
    @Override
    public void onPasswordLoginStart() {
        // Page 23 is the tips page, used here as a progress screen during SMS registration and in
        // onResetStart during password reset.
        showPage(23);
        registerFragment.showTips("正在注册，请稍候...");
    }

    /**
     * 短信密码登录（注册），成功
     */
    @Override
    public void onPasswordLoginSuccess() {
        // -1 matches no login type, so notifyLoginResult takes its else branch: if a session user
        // exists, it saves the account and opens the sub-account chooser.
        notifyLoginResult(-1);
        finish();
    }

    /**
     * 短信密码登录（注册），失败
     */
    @Override
    public void onPasswordLoginFailed() {
        showPage(21);
    }

    /**
     * 重置密码，正在进行时
     */
    @Override
    public void onResetStart() {
        showPage(23);
        registerFragment.showTips("");
    }

    /**
     * 重置密码，成功
     */
    @Override
    public void onResetSucceeded(String userName, String newPwd) {
        ToastUtil.show("");
        // 清除旧密码
        if (resetPasswordFragment != null) {
            resetPasswordFragment.clearInputs();
        }

        // 切换到账号登录
        showPage(17);

        // 填入新的账号密码
        if (accountFragment != null) {
            // The account page is shown first and then filled with the new user name and password,
            // so the user can log in directly.
            accountFragment.fillAccount(userName, newPwd);
        }
    }

    /**
     * 重置密码，失败
     */
    @Override
    public void onResetFailed() {
        showPage(22);
    }

    @Override
    public void onAccountsLoaded(List<UserInfo> userInfos, int loginType) {

        // Login type 0 feeds both the account page and the account list page; any other type feeds
        // only the phone page.
        if (loginType == 0) {
            accountFragment.updateAccounts(userInfos);
            loadingFragment.setAccounts(userInfos);
        } else {
            phoneLoginFragment.setAccounts(userInfos);
        }

    }

    @Override
    protected boolean shouldFixOrientation() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels any pending login and reports a login failure through CallbackDispatcher,
        // then the key is passed on for normal handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 取消进行中的登录
            ((LoginAccountPresenter) mPresenter).cancelPending();
            // 通知登录失败
            CallbackDispatcher.notifyLoginFailed("");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives other classes access to the SMS login page.
     */
    public LoginFragment getSmsLoginFragment() {
        return smsLoginFragment;
    }

    /**
     * Both are set from intent extras in loadInitialPage.
     */
    private String loginName;
    private String loginIdCard;
    private void notifyLoginResult(int loginType) {

        // 通过消息方式通知一下
        BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.LOGIN_SUCCESS"));

        // Allocation success (type 4) opens GetAllotAccountSuccessActivity with the session user;
        // any other type saves the account and opens the sub-account chooser, but only when
        // UserSession has a user.
        if (loginType == 4) { // 分配账号登录成功，跳转到成功界面（GetAllotAccountSuccessActivity）
            Intent intent = new Intent(this, GetAllotAccountSuccessActivity.class);
            UserInfo u = UserSession.getUser();
            intent.putExtra("curr_userinfo", u);
            startActivity(intent);
        } else {
            UserInfo ui = UserSession.getUser();
            if (ui != null) {
                // 保存到账号列表
                AccountHelper.saveCurrentAccount();
                // 选择小号进入游戏
                Navigator.openSubAccountChooser();
            }
        }
    }

    /**
     * Schedules an allocation login (type 4) with empty parameters, then shows page 9 in its
     * loading state; onLoginWaiting leaves this page in place because of the type.
     */
    public void startAllotAccount() {
        final int type = 4;
        Bundle data = new Bundle();
        ((LoginAccountPresenter) getPresenter()).scheduleLogin(type, data);
        showPage(9);
        quickLoginFragment.showLoading();
    }

    public void showAccountPage() {
        showPage(17);
    }

}
