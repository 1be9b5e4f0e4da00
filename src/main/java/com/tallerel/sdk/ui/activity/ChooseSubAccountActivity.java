/*
 * Shows the logged-in session user's sub-accounts and logs in with one of them, either when it is
 * tapped or automatically after a countdown on a preselected first entry. The list comes from the
 * session user, and updateListLayout sizes the RecyclerView and moves the last used sub-account to
 * the top. Countdown state is held in countingDown, countdownSeconds and the adapter's selected
 * position, and any click, scroll or item tap clears it through cancelCountdown. A sub-account is
 * loaded through SubAccountPresenter; once loaded it is stored in the session, remembered as last
 * used and reported through CallbackDispatcher before the screen closes. Leaving by back, close or
 * the switch-account link logs the session out.
 */
package com.tallerel.sdk.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.common.entity.AltIntroInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.entity.SubAccountInfo;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.SubAccountPresenter;
import com.tallerel.sdk.ui.dialog.AddSubAccountDialog;
import com.tallerel.sdk.ui.dialog.MessageDialog;
import com.tallerel.sdk.ui.dialog.SubAccountAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择小号登陆
 */
public class ChooseSubAccountActivity extends BaseDialogActivity implements View.OnClickListener, SubAccountPresenter.SubAccountView {
    private TextView titleText; //标题文本
    private ImageView backButton, closeButton; //返回、关闭按钮
    private View listContainer; //列表容器视图
    private TextView usernameText; //用户名
    private TextView loginLink; //小号登录链接
    private TextView introLink; //小号介绍链接
    private View addButton; //添加按钮
    private RecyclerView subAccountList;  //小号列表
    private SubAccountAdapter adapter; //小号适配器
    private TextView noticeText; //提示文本
    private UserInfo userInfo;
    private ImageLoader imageLoader;
    private String serviceId, serviceKey;
    private boolean countingDown; //记录是否处于倒计时的状态
    private int countdownSeconds; //倒计时剩余秒数
    private ProgressDialog progressDialog;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = new ImageLoader();
        // A logged-in user is required; without one the screen closes before the presenter or the
        // views are touched.
        userInfo = UserSession.getUser();
        if (userInfo == null) {
            ToastUtil.show("数据有误");
            finish();
            return;
        }

        ((SubAccountPresenter) mPresenter).checkSession();

        //服务器id、key
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            serviceId = serviceInfo.getQq();
            serviceKey = serviceInfo.getQqKey();
        }

        initViews();
    }

    public SubAccountPresenter createPresenter() {
        return new SubAccountPresenter(this);
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, LayoutRes.xwActivityChooseSubAccount, null);
    }

    private void initViews() {
        //进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        //标题
        ViewGroup titlebar = (ViewGroup) findViewById(IdRes.xwLayoutFloatFragmentTitlebar);
        titleText = (TextView) titlebar.findViewById(IdRes.xwTvTitle);
        titleText.setText("选择小号");

        backButton = (ImageView) titlebar.findViewById(IdRes.xwIvBack);
        closeButton = (ImageView) titlebar.findViewById(IdRes.xwIvClose);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        listContainer = findViewById(IdRes.xwLayoutContainer);
        usernameText = (TextView) findViewById(IdRes.xwTvAccount);
        loginLink = (TextView) findViewById(IdRes.xwTvChangeAccount);
        introLink = (TextView) findViewById(IdRes.xwTvSubAccountIntro);
        addButton = findViewById(IdRes.xwLayoutAddSubAccount);
        subAccountList = (RecyclerView) findViewById(IdRes.xwRecyclerView);
        noticeText = (TextView) findViewById(IdRes.xwTvTips);


        //下划线
        introLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        introLink.getPaint().setAntiAlias(true);

        //小号列表
        subAccountList.setHasFixedSize(false);

        // On API 21 and above nested scrolling is turned off; the list's height is set explicitly
        // by updateListLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            subAccountList.setNestedScrollingEnabled(false);
        }
        subAccountList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubAccountAdapter();
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, Object itemData) {
                handleItemClick(position, (SubAccountInfo) itemData);
            }

            public void handleItemClick(int position, SubAccountInfo itemData) {
                cancelCountdown();//进入游戏的倒计时取消，防止正在倒计时，这时点击了某个item
                // Only a sub-account with status 1 and a non-empty alt id is loaded on tap;
                // tapping any other entry just cancels the countdown.
                if (itemData.getStatus() == 1 && !TextUtils.isEmpty(itemData.getAltId())) {
                    ((SubAccountPresenter) mPresenter).loadSubAccount(itemData.getAltId());
                }
            }
        });
        subAccountList.setAdapter(adapter);

        // This local variable shadows the RecyclerView field of the same name, so the field is
        // reached as this.subAccountList further down.
        List<SubAccountInfo> subAccountList = userInfo.getSubAccounts();
        if (subAccountList != null && subAccountList.size() > 0) {
            adapter.addDatas(subAccountList);
            updateListLayout();
            // Auto-selection happens only when the first entry of the user's list has status 1;
            // startCountdown does nothing if no position is selected.
            if (subAccountList.get(0).getStatus() == 1) {
                adapter.setSelectedPosition(0);
            }
            startCountdown();
        }

        loginLink.setOnClickListener(this);
        introLink.setOnClickListener(this);
        addButton.setOnClickListener(this);


        //用户名
        usernameText.setText(userInfo.getUserName() + "");
        AltIntroInfo altIntroInfo = ConfigStore.getInstance().getAltIntroInfo();
        // The intro link and the notice each show only when the config has a non-empty brief or
        // note. The visibility check below therefore also guarantees that altIntroInfo is not
        // null.
        introLink.setVisibility(altIntroInfo != null && !TextUtils.isEmpty(altIntroInfo.getBrief()) ? View.VISIBLE : View.GONE);
        noticeText.setVisibility(altIntroInfo != null && !TextUtils.isEmpty(altIntroInfo.getNote()) ? View.VISIBLE : View.GONE);
        if (noticeText.getVisibility() == View.VISIBLE) {
            String note = altIntroInfo.getNote();
            noticeText.setText(note);
        }

        //滚动listview，取消倒计时
        this.subAccountList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                cancelCountdown();
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click cancels the countdown first, including the back and close buttons.
        cancelCountdown();//进入游戏的倒计时取消，防止正在倒计时，这时点击了某个item
        if (v == closeButton || v == backButton) {
            onBackPressed();
        } else if (v == loginLink) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("loginType", 17);
            startActivity(intent);
           // This goes through onBackPressed so that UserSession.logout runs before this
           // screen closes.
           onBackPressed();
        } else if (v == introLink) { //小号说明
            AltIntroInfo alt = ConfigStore.getInstance().getAltIntroInfo();
            if (alt != null && !TextUtils.isEmpty(alt.getBrief())) {
                MessageDialog tipDialog = new MessageDialog(this, alt.getBrief());
                tipDialog.setDialogTitle("小号介绍");
                tipDialog.setNegativeText("");
                tipDialog.setPositiveText("确定");
                tipDialog.setGravity(Gravity.LEFT);
                tipDialog.show();
            }
        } else if (v == addButton) {  //添加小号
            AltIntroInfo altIntroInfo = ConfigStore.getInstance().getAltIntroInfo();
            // Without a config no limit is checked; with an upper limit of 5 and 5 rows, the toast
            // shows and no dialog opens.
            if (altIntroInfo != null && adapter.getItemCount() >= altIntroInfo.getUpperLimit()) {
                ToastUtil.show("小号数量已达上限");
                return;
            }
            new AddSubAccountDialog(this, new AddSubAccountDialog.SubAccountAddListener() {
                @Override
                public void onAddSuccess(SubAccountInfo subAccountInfo) {
                    // An empty adapter is filled through addDatas with a one-element list, and a
                    // non-empty one has the item appended; either way the list is then resized and
                    // possibly reordered.
                    if (adapter.getItemCount() > 0) {
                        adapter.addData(subAccountInfo);
                    } else {
                        List<SubAccountInfo> list = new ArrayList<>();
                        list.add(subAccountInfo);
                        adapter.addDatas(list);
                    }
                    updateListLayout();
                }
            }).show();
        }
    }

    /**
     * 更新小号列表布局
     */
    private void updateListLayout() {
        List<SubAccountInfo> list = adapter.getDatas();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subAccountList.getLayoutParams();
        if (list != null && list.size() > 0) {
            // Each row is 36dp, and the height is capped at three rows: 2 entries give 72dp, while
            // 5 entries give 108dp and the list scrolls.
            params.height = list.size() > 3 ? DeviceUtil.dpToPx((float) 108) : DeviceUtil.dpToPx((float) (36 * list.size()));
        } else {
            params.height = 0;
        }

        //将上次选中的小号置于第一
        String altid = LocalCache.getInstance().getLastAltId(UserSession.getUserId());
        if (!TextUtils.isEmpty(altid) && list != null && list.size() > 0) {
            for (Iterator<SubAccountInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                SubAccountInfo accountInfo = iterator.next();
                if (TextUtils.equals(altid, accountInfo.getAltId()) && accountInfo.getStatus() == 1) {
                    iterator.remove();
                    list.add(0, accountInfo);
                    break;
                }
            }
        }

        // The data may have been reordered in place, so the whole adapter is refreshed.
        adapter.notifyDataSetChanged();
    }

    /**
     * The selected row first shows 3, then drops by one each second; the load fires on the tick
     * after 0, about four seconds after the start (3→2→1→0→load).
     */
    private void startCountdown() {
        int position = adapter.getSelectedPosition();
        if (position >= 0) {
            countdownSeconds = 3;
            countingDown = true;
            ((SubAccountInfo) adapter.getDataAtIndex(position)).setCountdown(countdownSeconds);
            adapter.notifyDataSetChanged();
            runCountdown();
        }
    }

    /**
     * Clearing the flag is enough to stop a pending runnable, which checks countingDown before
     * doing anything.
     */
    private void cancelCountdown() {
        countingDown = false;
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    private void runCountdown() {
        if (countingDown) {
            CallbackDispatcher.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick re-checks the flag and that AccountHelper.isActive holds for this
                    // activity; failing either ends the countdown without loading.
                    if (countingDown && AccountHelper.isActive(ChooseSubAccountActivity.this)) {
                        int position = adapter.getSelectedPosition();
                        if (position < 0) {
                            cancelCountdown();
                            return;
                        }

                        // If the selection was cleared in the meantime, the branch above has
                        // already stopped the countdown, so the position used here is valid.
                        if (countdownSeconds <= 0) {//倒计时结束，开始加载游戏

                            ((SubAccountPresenter) mPresenter).loadSubAccount(((SubAccountInfo) adapter.getDataAtIndex(position)).getAltId());
                            countingDown = false;
                            adapter.setSelectedPosition(-1);

                        } else {
                            --countdownSeconds;
                            ((SubAccountInfo) adapter.getDataAtIndex(position)).setCountdown(countdownSeconds);
                            adapter.notifyDataSetChanged();
                            runCountdown();
                        }
                    } else {
                        countingDown = false;
                    }
                }
            }, 1000L);
        }
    }


    @Override
    public void onSessionValid() {

    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }


    @Override
    public void onSubAccountLoaded(SubAccountInfo info) {
        progressDialog.dismiss();

        // The sub-account is stored and remembered only while logged in, but the success callback
        // fires either way with the sub-account's own username and token.
        if (UserSession.isLoggedIn()) {
            UserSession.setSubAccount(info);
            LocalCache.getInstance().saveLastAltId(UserSession.getUserId(), info.getAltId()); // 缓存选中的小号ID
        }

        CallbackDispatcher.notifyLoginSuccess(info.getUsername(), info.getToken(), UserSession.getIsAppReg());
        // finish is used rather than onBackPressed, so the session is not logged out after a
        // successful choice.
        finish();
    }


    @Override
    public void onLoadFailed() {
        // The screen stays open after a failure so another entry can be chosen; the countdown is
        // not restarted.
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Logout runs before the default back handling on every exit through this method: the back
        // key, the back and close buttons, and the switch-account link.
        UserSession.logout();
        super.onBackPressed();
    }
}
