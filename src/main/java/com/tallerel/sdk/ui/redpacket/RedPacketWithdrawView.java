/*
 * Shows the red-packet withdrawal page inside a floating window and talks to a RedPaperPresenter.
 * Construction inflates the layout, wires clicks, reads the support QQ details from ConfigStore
 * and starts a balance load. onBalanceLoaded then records the WeChat bind state that gates
 * withdrawal. Withdrawing needs a bound phone and bindState 1, then sends the chosen amount
 * through transfer; binding sends the typed WeChat id through withdraw. A lifecycle callback,
 * registered while attached, reloads the data when the host activity resumes after the bind-result
 * dialog was copied.
 */
package com.tallerel.sdk.ui.redpacket;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.RedPaperListRequest;
import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.common.base.PresenterFragment;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.RedPaperPresenter;
import com.tallerel.sdk.ui.dialog.MessageDialog;
import com.tallerel.sdk.ui.dialog.WithdrawDialog;
import com.tallerel.sdk.ui.dialog.WxBindDialog;

public class RedPacketWithdrawView extends PresenterFragment implements View.OnClickListener,
        RedPaperPresenter.RedPaperView {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleText;
    private Button exchangeButton;
    private Button bindButton;
    private Button serviceButton;
    private TextView moneyText;
    private TextView bindStatusText;
    private TextView accountText;
    private TextView serviceQqText;
    private EditText wxInput;
    private ProgressDialog progressDialog;
    private WithdrawDialog moneyDialog;
    private Button recordButton;
    private ScrollView scrollView;
    private StatusViewHelper loadingHelper;
    /**
     * Set when the user copies from the bind-result dialog; the next resume of the host activity
     * reloads once, and refreshData clears it.
     */
    private boolean needRefresh;
    private String serviceQq;
    private String serviceKey;
    private String accountId;
    /**
     * Bind state from the last balance load; 1 means bound and allows withdrawal, and any other
     * value, including the default 0 before a load, counts as unbound.
     */
    private int bindState;

    public RedPacketWithdrawView(FloatWindow window, Bundle data) {
        super(window, data);
        // Inflates into this view itself as parent, so the find calls in initViews search this
        // layout.
        LayoutInflater.from(window.getContext())
                .inflate(LayoutRes.xwFloatFragmentRedPaperWithdraw, this);
        initViews();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("请求中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        scrollView = findViewById(IdRes.xwScrollview);
        titleText = findViewById(IdRes.xwTvTitle);
        titleText.setText("红包提现");
        backButton = findViewById(IdRes.xwIvBack);
        closeButton = findViewById(IdRes.xwIvClose);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loadingHelper = new StatusViewHelper(scrollView);
        recordButton = findViewById(IdRes.xwBtnRedPaperDetail);
        exchangeButton = findViewById(IdRes.xwBtnWithdraw);
        bindButton = findViewById(IdRes.xwBtnBind);
        serviceButton = findViewById(IdRes.xwBtnContact);
        moneyText = findViewById(IdRes.xwTvBalance);
        bindStatusText = findViewById(IdRes.xwTvTip);
        accountText = findViewById(IdRes.xwTvWx);
        serviceQqText = findViewById(IdRes.xwTvQq);
        wxInput = findViewById(IdRes.xwEtWx);
        recordButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        serviceButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceButton.getPaint().setAntiAlias(true);
        // With no ServiceInfo both QQ fields stay null, the label keeps its layout text and the
        // contact click receives nulls.
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if(serviceInfo != null) {
            serviceQq = serviceInfo.getQq();
            serviceKey = serviceInfo.getQqKey();
        }
        if(!TextUtils.isEmpty(serviceQq)) {
            serviceQqText.setText("客服QQ：" + serviceQq);
        }
        // Runs from the constructor, so the balance request starts before the view is attached.
        refreshData();
    }

    @Override
    public void onClick(View view) {
        if(view == closeButton) {
            getFloatWindow().dismiss();
        } else if(view == backButton) {
            // Back goes through getNavigator(), unlike the close icon above, which
            // dismisses through getFloatWindow().
            getNavigator().pop();
        } else if(view == serviceButton) {
            AccountHelper.contactService(serviceQq, serviceKey);
        } else if(view == recordButton) {
            RedPaperDetailView floatFragment = new RedPaperDetailView(getFloatWindow(), null);
            getNavigator().push(floatFragment);
        } else if(view == exchangeButton) {
            // The phone check comes first, so an account without a phone sees the bind-phone
            // prompt even when WeChat is bound.
            if(TextUtils.isEmpty(UserSession.getPhone())) {
                MessageDialog messageDialog = new MessageDialog(getContext(), "您的账号尚未绑定手机号，完成以上操作才能兑换红包。");
                messageDialog.setDialogTitle("提示");
                messageDialog.setGravity(Gravity.LEFT);
                messageDialog.setNegativeText("取消");
                messageDialog.setPositiveButton("立即绑定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openBindPhone(UserSession.getUser(), 0, -1, true);
                    }});
                messageDialog.show();
                return;
            }
            // This dialog's action only focuses the WeChat input; the binding itself happens
            // through the bind button.
            if(bindState != 1) {// 未绑定微信号
                MessageDialog messageDialog = new MessageDialog(getContext(), "您的账号尚未绑定微信公众号，绑定后即可兑换红包。");
                messageDialog.setDialogTitle("提示");
                messageDialog.setNegativeText("取消");
                messageDialog.setPositiveButton("立即绑定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wxInput.setFocusable(true);
                        wxInput.setFocusableInTouchMode(true);
                        wxInput.requestFocus();
                        ToastUtil.show("请在输入框中输入您的微信号");
                    }});
                messageDialog.setGravity(Gravity.LEFT);
                messageDialog.show();
                return;
            }
            // 显示兑换金额
            moneyDialog = new WithdrawDialog(getContext());
            // The dialog reports whole units; the amount is multiplied by 100 and sent as a
            // string, so 5 becomes "500".
            moneyDialog.setAmountListener(new WithdrawDialog.OnAmountListener() {
                @Override
                public void onAmountConfirmed(int amount) {
                    ((RedPaperPresenter)presenter).transfer(amount * 100 + "");
                }});
            moneyDialog.show();
        } else if(view == bindButton) {
            // An empty WeChat id stops here with a toast; otherwise the raw text is passed to
            // withdraw.
            String wx = wxInput.getText().toString();
            if(TextUtils.isEmpty(wx)) {
                ToastUtil.show("请输入您的微信号");
                return;
            }
            ((RedPaperPresenter)presenter).withdraw(wx);
        }
    }

    public BasePresenter buildPresenter() {
        return createPresenter();
    }

    public RedPaperPresenter createPresenter() {
        return new RedPaperPresenter(this);
    }

    private void refreshData() {
        // Cleared first so that only one reload follows each copy from the bind-result dialog; the
        // WeChat input is also emptied on every reload.
        needRefresh = false;
        ((RedPaperPresenter)presenter).loadBalance();
        wxInput.setText("");
    }

    @Override
    public void showLoading() {
        // Page loading uses loadingHelper over the scroll view, separate from the progress dialog
        // used by withdraw and transfer.
        loadingHelper.showLoadingWithText("加载数据中...");
    }

    @Override
    public void onBalanceLoaded(RedPaperListRequest task) {
        // Results that arrive after the view has left the window are dropped, so the views of a
        // closed page are not updated.
        if(!isAttachedToWindow()) {
            return;
        }
        loadingHelper.hideState();
        accountId = task.getWxAccount();
        bindState = task.getBindWx();
        // The bound state (1) shows the account text and hides the bind button and input; any
        // other value does the reverse.
        accountText.setVisibility(bindState == 1 ? View.VISIBLE : View.GONE);
        accountText.setText("" + accountId);
        bindButton.setVisibility(bindState == 1 ? View.GONE : View.VISIBLE);
        wxInput.setVisibility(bindState == 1 ? View.GONE : View.VISIBLE);
        bindStatusText.setText(bindState == 1 ? "已绑定微信" : "微信绑定");
    }

    @Override
    public void hideLoading() {
        if(!isAttachedToWindow()) {
            return;
        }
        loadingHelper.hideState();
    }

    @Override
    public void showWithdrawLoading() {
        // Withdraw and transfer share one blocking progress dialog, which their result, message,
        // error and failure callbacks dismiss.
        progressDialog.show();
    }

    @Override
    public void showWithdrawResult(String code, String title, String subTitle) {
        progressDialog.dismiss();
        WxBindDialog dialog = new WxBindDialog(getContext(), title, subTitle, code);
        // The result dialog cannot be closed by an outside touch; its copy action dismisses it and
        // marks the data for reload on the next activity resume.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCopyListener(new WxBindDialog.OnWxCopyListener() {
            @Override
            public void onCopied() {
                dialog.dismiss();
                needRefresh = true;
            }});
        dialog.show();
    }

    @Override
    public void onWithdrawFailed() {
        progressDialog.dismiss();
    }

    @Override
    public void showTransferLoading() {
        progressDialog.show();
    }

    @Override
    public void showMessage(String message) {
        progressDialog.dismiss();
        // An amount dialog still on screen is closed before the message appears.
        if(moneyDialog != null && moneyDialog.isShowing()) {
            moneyDialog.dismiss();
        }
        MessageDialog messageDialog = new MessageDialog(getContext(), message);
        messageDialog.setDialogTitle("提示");
        messageDialog.setGravity(Gravity.LEFT);
        messageDialog.setNegativeText("");
        messageDialog.setPositiveText("确定");
        messageDialog.show();
    }

    @Override
    public void showError(String error) {
        progressDialog.dismiss();
        if(moneyDialog != null && moneyDialog.isShowing()) {
            moneyDialog.dismiss();
        }
        // An empty error falls back to the not-bound text, and the action points the user to the
        // WeChat input as in onClick.
        MessageDialog messageDialog = new MessageDialog(getContext(),
                TextUtils.isEmpty(error) ? "您的账号尚未绑定微信公众号，绑定后即可兑换红包。" : error);
        messageDialog.setDialogTitle("提示");
        messageDialog.setGravity(Gravity.LEFT);
        messageDialog.setNegativeText("取消");
        messageDialog.setPositiveButton("立即绑定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                wxInput.setFocusable(true);
                wxInput.setFocusableInTouchMode(true);
                wxInput.requestFocus();
                ToastUtil.show("请在输入框中输入您的微信号");
            }});
        messageDialog.show();
    }

    @Override
    public void onTransferFailed() {
        progressDialog.dismiss();
    }

    @Override
    public void onUserInfoChanged() {
    }

    @Override
    public void updateBalance(int balance, int bonusPool) {
        // Negative values are skipped, so -1 leaves the previous text; 1234, for example, is shown
        // as DeviceUtil.formatMoney(1234) followed by 元.
        if(balance > -1) {
            moneyText.setText(DeviceUtil.formatMoney(balance) + "元");
        }
    }

    /**
     * Only onActivityResumed acts: it reloads when the resumed activity is this view's context and
     * needRefresh is set.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if(activity == getContext() && needRefresh) {
                refreshData();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }};

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the Application stops calling into a
        // detached page; a context that is not an Activity registers nothing.
        if(getContext() instanceof Activity) {
            ((Activity)getContext()).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(getContext() instanceof Activity) {
            ((Activity)getContext()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
