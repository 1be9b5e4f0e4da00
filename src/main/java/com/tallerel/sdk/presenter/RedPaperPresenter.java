/*
 * Presenter for balance, withdrawal and transfer screens: each action shows its loading state on
 * the view, runs a request through ObservableHelper on the io scheduler and handles the result on
 * the main thread. A successful balance load or transfer sends the RED_PAPER_BALANCE_CHANGE
 * broadcast. That action is in this presenter's setupActions list, so the amounts come back
 * through handleBroadcast to updateBalance. USER_INFO_CHANGED broadcasts are forwarded to
 * onUserInfoChanged.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.MoneyInfoRequest;
import com.tallerel.sdk.api2.RedPaperListRequest;
import com.tallerel.sdk.api2.WxBindRequest;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

import java.util.ArrayList;

public class RedPaperPresenter extends BaseWorkerPresenter<RedPaperPresenter.RedPaperView> {

    public RedPaperPresenter(RedPaperView view) {
        super(view);
    }

    /**
     * On success the view gets both the broadcast and onBalanceLoaded; on failure the message is
     * shown as a toast and the loading state hidden.
     */
    public void loadBalance() {
        mView.showLoading();
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<RedPaperListRequest>() {

            protected RedPaperListRequest execute() {
                return createTask();
            }

            protected RedPaperListRequest createTask() {
                return new RedPaperListRequest().fetchRedPapers();
            }

        }).subscribe(new ObservableHelper.ResultCallback<RedPaperListRequest>() {
            protected void onResult(RedPaperListRequest task) {
                if (task != null && task.isSuccess()) {

                    Intent intent = new Intent();
                    // Carries totalMoney and bonusPool, the two extras handleBroadcast reads.
                    intent.setAction("com.tallerel.sdk.RED_PAPER_BALANCE_CHANGE");
                    intent.putExtra("totalMoney", task.getTotalMoney());
                    intent.putExtra("bonusPool", task.getBonusPool());
                    BroadcastUtil.sendBroadcast(intent);

                    mView.onBalanceLoaded(task);
                } else {
                    ToastUtil.show(task.getMessage() + "");
                    mView.hideLoading();
                }
            }
        });
    }

    public void withdraw(final String wxNo) {
        mView.showWithdrawLoading();
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<WxBindRequest>() {

            protected WxBindRequest execute() {
                return createTask();
            }

            protected WxBindRequest createTask() {
                return new WxBindRequest().bindWx(wxNo);
            }

        }).subscribe(new ObservableHelper.ResultCallback<WxBindRequest>() {
            protected void onResult(WxBindRequest task) {
                // A successful bind passes the returned code, title and tip to showWithdrawResult;
                // otherwise the server message is shown as a toast and onWithdrawFailed is called.
                if (task.isSuccess()) {
                    mView.showWithdrawResult(task.getWxBindCode(), task.getWxBindTitle(), task.getWxBindTip());
                } else {
                    ToastUtil.show(task.getMessage());
                    mView.onWithdrawFailed();
                }
            }
        });
    }

    public void transfer(final String money) {
        mView.showTransferLoading();
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<MoneyInfoRequest>() {

            protected MoneyInfoRequest execute() {
                return createTask();
            }

            protected MoneyInfoRequest createTask() {
                return new MoneyInfoRequest().requestMoneyInfo(money);
            }

        }).subscribe(new ObservableHelper.ResultCallback<MoneyInfoRequest>() {
            protected void onResult(MoneyInfoRequest task) {
                // The result is dropped when AccountHelper.isValid rejects the view, so the view
                // gets no further call for this transfer.
                if (!AccountHelper.isValid(mView)) return;

                if (task.isSuccess()) {
                    // Only totalMoney is sent here, so handleBroadcast reads bonusPool as its
                    // default -1 and updateBalance receives, for example, (totalMoney, -1).
                    Intent intent = new Intent();
                    intent.setAction("com.tallerel.sdk.RED_PAPER_BALANCE_CHANGE");
                    intent.putExtra("totalMoney", task.getTotalMoney());
                    BroadcastUtil.sendBroadcast(intent);
                    mView.showMessage(task.getButtonTxt());
                } else {
                    // Code 300001 goes to the view's showError instead of a toast and
                    // onTransferFailed.
                    if (task.getCode() == 300001) {
                        mView.showError(task.getMessage());
                    } else {
                        ToastUtil.show(task.getMessage() + "");
                        mView.onTransferFailed();
                    }
                }
            }
        });
    }

    @Override
    protected void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add("com.tallerel.sdk.USER_INFO_CHANGED");
        actions.add("com.tallerel.sdk.RED_PAPER_BALANCE_CHANGE");
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        if (TextUtils.equals(intent.getAction(), "com.tallerel.sdk.USER_INFO_CHANGED")) {
            mView.onUserInfoChanged();
        } else if (TextUtils.equals(intent.getAction(), "com.tallerel.sdk.RED_PAPER_BALANCE_CHANGE")) {
            if (mView != null && intent != null) {
                // A missing extra reads as -1, so -1 reaches the view for whichever value the
                // broadcast did not carry.
                int totalMoney = intent.getIntExtra("totalMoney", -1);
                int bonusPool = intent.getIntExtra("bonusPool", -1);
                mView.updateBalance(totalMoney, bonusPool);
            }
        }
    }

    public interface RedPaperView {

        void showLoading();

        void hideLoading();

        void onBalanceLoaded(RedPaperListRequest requester);

        void updateBalance(int balance, int todayEarn);

        void showWithdrawLoading();

        void showWithdrawResult(String wxCode, String wxTitle, String carryDesc);

        void onWithdrawFailed();

        void showTransferLoading();

        void showMessage(String message);

        void showError(String errorMsg);

        void onTransferFailed();

        void onUserInfoChanged();
    }

}
