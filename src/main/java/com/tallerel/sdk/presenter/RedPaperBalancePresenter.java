/*
 * Loads the red paper balance asynchronously and keeps the view in step with balance broadcasts.
 * loadBalance shows loading and runs RedPaperListRequest through ObservableHelper. On success it
 * broadcasts RED_PAPER_BALANCE_CHANGE with totalMoney and bonusPool, then passes the task to
 * onBalanceLoaded; on failure it toasts the server message and calls onBalanceError. The presenter
 * also registers for that action, so balance broadcasts from loadBalance or from other senders
 * reach onBalanceChanged.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.RedPaperListRequest;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

import java.util.ArrayList;

public class RedPaperBalancePresenter extends BaseWorkerPresenter<RedPaperBalancePresenter.RedPaperBalanceView> {

    public RedPaperBalancePresenter(RedPaperBalanceView view) {
        super(view);
    }

    public void loadBalance() {
        mView.showLoading();
        // execute builds and runs the request; ObservableHelper hands its result to onResult,
        // typed as RedPaperListRequest.
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest() {
            @Override
            protected Object execute() {
                return requestBalance();
            }

            protected RedPaperListRequest requestBalance() {
                return new RedPaperListRequest().fetchRedPapers();
            }
        }).subscribe(new ObservableHelper.ResultCallback<RedPaperListRequest>() {
            @Override
            protected void onResult(RedPaperListRequest task) {
                if (null != task && task.isSuccess()) {
                    Intent intent = new Intent();
                    intent.setAction("com.tallerel.sdk.RED_PAPER_BALANCE_CHANGE");
                    // Both totals are read back as ints in handleBroadcast, with -1 when an extra
                    // is absent.
                    intent.putExtra("totalMoney", task.getTotalMoney());
                    intent.putExtra("bonusPool", task.getBonusPool());
                    BroadcastUtil.sendBroadcast(intent);
                    // The broadcast goes out before onBalanceLoaded, so onBalanceChanged on this
                    // same view can fire as well.
                    mView.onBalanceLoaded(task);
                } else {
                    ToastUtil.show("" + task.getMessage());
                    mView.onBalanceError();
                }
            }
        });
    }

    @Override
    protected void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add("com.tallerel.sdk.RED_PAPER_BALANCE_CHANGE");
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.tallerel.sdk.RED_PAPER_BALANCE_CHANGE")) {
            if (mView != null && intent != null) {
                // -1 is the fallback for a missing extra. For example, a broadcast carrying only
                // totalMoney 50 leads to onBalanceChanged(50, -1).
                int totalMoney = intent.getIntExtra("totalMoney", -1);
                int bonusPool = intent.getIntExtra("bonusPool", -1);
                mView.onBalanceChanged(totalMoney, bonusPool);
            }
        }
    }

    /**
     * onBalanceChanged can also fire for broadcasts that loadBalance did not send.
     */
    public interface RedPaperBalanceView {
        void showLoading();

        void onBalanceChanged(int totalMoney, int bonusPool);

        void onBalanceLoaded(RedPaperListRequest redPaperRequestTask);

        void onBalanceError();
    }
}
