/*
 * Shows the signed-in user's personal-center page and turns each row tap into a screen, toggle or
 * account action. onCreate first runs initData, which reads the optional red-dot info from the
 * intent and finishes the page when nobody is logged in. It then sets the title and runs
 * initViews, which binds the views, makes this activity the click listener for every row, fills
 * the user fields, decides whether the message dot shows and caches the customer-service QQ and
 * key. onClick matches the tapped view against the stored fields. onUserInfoChanged repeats the
 * same field refresh.
 */
package com.tallerel.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.ResourceIds.DrawableRes;
import com.tallerel.sdk.common.device.ResourceIds.StringRes;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.entity.RedPointInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.floatwindow.FloatManager;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.monitor.StatisticsReporter;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.UserInfoChangePresenter;
import com.tallerel.sdk.ui.widget.roundimageview.RoundedImageView;

/**
 * 个人中心页面，展示用户信息、消息入口、礼包与设置相关操作。
 */
public class PersonalCenterActivity extends BaseTitleActivity implements View.OnClickListener, UserInfoChangePresenter.UserInfoChangeView {

    /**
     * Tapping it opens the message list, hides the red dot and stores the current message version,
     * so the dot stays hidden until a different version arrives.
     */
    private Button messageButton;

    private View statusBarView;
    private RoundedImageView avatarImage;
    private TextView accountText;
    private TextView phoneText;
    private ImageView floatIconImage;
    private LinearLayout realNameLayout;
    private LinearLayout passwordLayout;
    private TextView realNameText;


    /**
     * Starts at its layout default and is made visible only by the red-dot check in initViews;
     * tapping the message button hides it again.
     */
    private View redPointView;
    /**
     * 消息红点信息
     */
    private RedPointInfo redPointInfo;

    /**
     * Created at the start of initViews because refreshUserInfo uses it, so onUserInfoChanged also
     * depends on initViews having run.
     */
    private ImageLoader imageLoader;

    private LinearLayout giftLayout;
    private LinearLayout serviceCenterLayout;
    private LinearLayout announcementLayout;
    private LinearLayout bindPhoneLayout;
    private LinearLayout floatToggleLayout;

    private LinearLayout logoutLayout;
    private View serviceLayout;

    private TextView floatIconText;
    private TextView bindPhoneText;
    private TextView contactText;
    /**
     * Filled only in initViews from the configured service info and handed unchanged to
     * contactService when the bottom service area is tapped.
     */
    private String serviceQq;
    private String serviceKey;

    /**
     * Hands the base class a UserInfoChangePresenter built with this activity as its
     * UserInfoChangeView, whose onUserInfoChanged callback re-renders the user fields.
     */
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * The KEY_DATA extra may be missing, which leaves redPointInfo null so initViews skips the
     * red-dot check; when no user is logged in, finish() is called.
     */
    private void initData() {
        redPointInfo = getIntent().getParcelableExtra("KEY_DATA");
        if (!UserSession.isLoggedIn()) {
            finish();
            return;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initViews because initViews reads the redPointInfo that this call sets.
        initData();
        setTitleText("我的");
        initViews();
    }

    private void initViews() {
        imageLoader = new ImageLoader();
        statusBarView = findViewById(ResourceIds.IdRes.viewStatusBar);
        avatarImage = findViewById(ResourceIds.IdRes.xwIvHead);
        accountText = findViewById(ResourceIds.IdRes.xwTvAccount);
        messageButton = findViewById(ResourceIds.IdRes.xwBtnMsg);
        redPointView = findViewById(ResourceIds.IdRes.viewMsgRedDot);
        bindPhoneText = findViewById(ResourceIds.IdRes.xwTvBindPhone);
        giftLayout = findViewById(ResourceIds.IdRes.xwLayoutMyGift);
        serviceCenterLayout = findViewById(ResourceIds.IdRes.xwLayoutService);
        serviceLayout = findViewById(ResourceIds.IdRes.xwLayoutBottom);
        announcementLayout = findViewById(ResourceIds.IdRes.xwLayoutAnnouncement);
        bindPhoneLayout = findViewById(ResourceIds.IdRes.xwLayoutPhone);
        realNameLayout = findViewById(ResourceIds.IdRes.xwLayoutRealInfo);
        passwordLayout = findViewById(ResourceIds.IdRes.xwLayoutChangePwd);
        floatToggleLayout = findViewById(ResourceIds.IdRes.xwLayoutFloatIcon);
        logoutLayout = findViewById(ResourceIds.IdRes.xwLayoutChangeAccount);


        floatIconText = findViewById(ResourceIds.IdRes.xwTvFloatView);
        phoneText = findViewById(ResourceIds.IdRes.xwTvPhone);
        realNameText = findViewById(ResourceIds.IdRes.xwTvRealInfoState);
        floatIconImage = findViewById(ResourceIds.IdRes.xwIvFloatView);
        contactText = findViewById(ResourceIds.IdRes.xwTvContact);


        // onClick finds the tapped view by reference against these same fields, so a new clickable
        // row needs both a listener here and a branch there.
        messageButton.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
        announcementLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        floatToggleLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);


        contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        contactText.getPaint().setAntiAlias(true); //抗锯齿

        // On KitKat and later the status bar becomes translucent, and the spacer view takes the
        // status-bar height so the content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = AccountHelper.getStatusBarHeight(this);
        }

        refreshUserInfo();


        //设置了消息的数据才进行红点判断
        if (redPointInfo != null) {
            int state = redPointInfo.getState();
            String version = redPointInfo.getVersion();
            // The dot shows only when state is 1 and the cached version differs; for example,
            // state 1 with version "v2" against a cached "v1" shows it, while a matching version
            // or any other state leaves it at its default.
            if (state == 1 && !LocalCache.getInstance().getMsgVersion().equals(version)) {
                redPointView.setVisibility(View.VISIBLE);
            }
        }


        // The QQ and its key stay null when no service info is configured; contactService then
        // receives null values.
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            serviceQq = serviceInfo.getQq();
            serviceKey = serviceInfo.getQqKey();

        }


    }

    /**
     * Reads every value fresh from UserSession, which is why it serves both the first render and
     * the onUserInfoChanged callback. The default portrait drawable is used as both placeholder
     * and error image, and the empty-string prefix turns a null user name into the text "null".
     */
    private void refreshUserInfo() {
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.display(avatarImage, DrawableRes.xwIcHeadPortrait, DrawableRes.xwIcHeadPortrait, UserSession.getHeadUrl());
        accountText.setText("" + UserSession.getUserName());

        //判断手机号和实名认证
        phoneText.setText(TextUtils.isEmpty(UserSession.getPhone()) ? "未绑定" : AccountHelper.maskPhone(UserSession.getPhone()));
        // Identity flag 1 shows the masked card name, or empty text when there is no user object;
        // any other flag value shows the unverified label.
        realNameText.setText(UserSession.getIdentityReg() == 1 ? UserSession.getUser() == null ? "" : AccountHelper.maskRealName(UserSession.getUser().getCardName()) : "未实名");
        // Uses the same empty-phone test as the bindPhoneLayout branch of onClick, so the label
        // always matches the screen that a tap will open.
        bindPhoneText.setText(TextUtils.isEmpty(UserSession.getPhone()) ? "绑定手机号" : "换绑手机号");
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityPersonalCenter;
    }

    public UserInfoChangePresenter createPresenter() {

        return new UserInfoChangePresenter(this);
    }

    /**
     * Exactly one branch runs per tap because each listener was registered with a distinct view,
     * and views without a branch are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == messageButton) {
            /**
             * 消息列表
             */
            Navigator.openPersonalMsg();
            redPointView.setVisibility(View.GONE);
            if (redPointInfo != null) {
                // The version is stored only when red-dot info was passed in; without it, the dot
                // is still hidden but the cache is left as it was.
                LocalCache.getInstance().setMsgVersion(redPointInfo.getVersion());
            }
            //数据打点 (点击了个人消息)
            StatisticsReporter.reportItem(17);


        } else if (v == giftLayout) {
            Navigator.openGiftList((Activity) null);
        } else if (v == serviceCenterLayout) {
            Navigator.openCurrentServiceCenter();

        } else if (v == announcementLayout) {
            Navigator.openAnnouncementList((Activity) null);
        } else if (v == bindPhoneLayout) {
            // An empty phone opens the first-time bind flow, and an existing phone opens the
            // rebind flow, matching the label set in refreshUserInfo.
            if (TextUtils.isEmpty(UserSession.getPhone())) {
                Navigator.openBindPhone(UserSession.getUser(), 0, -1, true);
            } else {
                Navigator.openReBindPhone(UserSession.getUser(), true);
            }

        } else if (v == realNameLayout) {
            if (UserSession.getIdentityReg() == 1) {
                ToastUtil.show("已进行实名认证");

            } else {
                Navigator.openIdentityCollect(UserSession.getUser(), false, "", true);

            }
        } else if (v == passwordLayout) {
            // Login type 1 routes to the phone-based password change, and every other login type
            // gets the full form.
            if (UserSession.getLoginType() == 1) {
                Navigator.openModifyPwdByPhone(UserSession.getUser());
            } else {
                Navigator.openModifyPwdFull(UserSession.getUser());
            }

        } else if (v == floatToggleLayout) {
            // The current state is read from FloatManager at tap time, not from the icon. The icon
            // and label are then set to offer the opposite action, and a broadcast asks the float
            // view to hide or show.
            if (FloatManager.isShowing()) {
                floatIconImage.setImageResource(DrawableRes.xwIcPwdShow);
                floatIconText.setText(StringRes.xwShowFloatIcon);

                Intent intent = new Intent("com.tallerel.sdk.HIDE_FLOAT_VIEW");
                BroadcastUtil.sendBroadcast(intent);

                ToastUtil.show("悬浮图标已隐藏");
            } else {
                floatIconImage.setImageResource(DrawableRes.xwIcPwdHide);
                floatIconText.setText(StringRes.xwHideFloatIcon);
                Intent intent = new Intent("com.tallerel.sdk.SHOW_FLOAT_VIEW");
                BroadcastUtil.sendBroadcast(intent);
                ToastUtil.show("悬浮图标已显示");
            }
        } else if (v == logoutLayout) {
            showToast("正在退出中，请稍候...");
            // The logout flag is written to LocalCache before AccountHelper.logout runs, so it is
            // already set during the logout.
            LocalCache.getInstance().setLogout(true);
            AccountHelper.logout((Context) this);

        } else if (v == serviceLayout) {
            AccountHelper.contactService(serviceQq, serviceKey);
        }
    }

    /**
     * Re-renders the avatar, name, phone and real-name rows from UserSession after a change.
     */
    @Override
    public void onUserInfoChanged() {
        refreshUserInfo();
    }

    /**
     * Returns false because this page provides its own status-bar spacer, sized in initViews.
     */
    @Override
    protected boolean isSetStatusBarBg() {
        return false;
    }

}
