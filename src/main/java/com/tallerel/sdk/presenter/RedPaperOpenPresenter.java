/*
 * Opens one red paper and reports the outcome by list position. openRedPaper notifies the view
 * that opening has started, then runs RedPaperRequest for the paper's pack id through
 * ObservableHelper. On success it broadcasts RED_PAPER_BALANCE_CHANGE with the new totals and
 * calls onOpenSuccess. On failure it toasts the message and calls onOpenError with the same paper.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.RedPaperRequest;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

import java.util.ArrayList;

public class RedPaperOpenPresenter extends BaseWorkerPresenter<RedPaperOpenPresenter.RedPaperOpenView> {
    private int type;

    public RedPaperOpenPresenter(RedPaperOpenView view, int type) {
        super(view);
        this.type = type;
    }

    /**
     * position is passed back unchanged in all three callbacks, so the view can update the
     * matching row.
     */
    public void openRedPaper(final int position, final RedPaperInfo redPaperInfo) {
        // Called on the caller's thread before the request starts, so the view can mark the row as
        // opening.
        mView.onOpenStart(position, redPaperInfo);
        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest() {
            @Override
            protected Object execute() {
                return requestRedPaper();
            }

            protected RedPaperRequest requestRedPaper() {
                // The pack id is read inside execute, when the request runs, not when openRedPaper
                // is called.
                return new RedPaperRequest().queryRedPaper(redPaperInfo.getPackId());
            }
        }).subscribe(new ObservableHelper.ResultCallback<RedPaperRequest>() {
            @Override
            protected void onResult(RedPaperRequest task) {
                if (null != task && task.isSuccess()) {
                    Intent intent = new Intent();
                    // Same action and extras as in RedPaperBalancePresenter, which is registered
                    // for this action. Any instance of it therefore receives these totals through
                    // onBalanceChanged.
                    intent.setAction("com.tallerel.sdk.RED_PAPER_BALANCE_CHANGE");
                    intent.putExtra("totalMoney", task.getTotalMoney());
                    intent.putExtra("bonusPool", task.getBonusPool());
                    BroadcastUtil.sendBroadcast(intent);
                    mView.onOpenSuccess(position, task);
                } else {
                    ToastUtil.show("" + task.getMessage());
                    // The original RedPaperInfo is handed back on failure so the view has the item
                    // that failed to open.
                    mView.onOpenError(position, redPaperInfo);
                }
            }
        });
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals("com.tallerel.sdk.LOGIN_SUCCESS", action)) {
        } else if (TextUtils.equals("com.tallerel.sdk.LOGOUT_SUCCESS", action)) {
        }
    }

    /**
     * onOpenStart arrives before the request. Exactly one of onOpenSuccess or onOpenError follows
     * once onResult runs.
     */
    public interface RedPaperOpenView {
        void onOpenStart(int position, RedPaperInfo redPaperInfo);

        void onOpenSuccess(int position, RedPaperRequest redPaperRequestTask);

        void onOpenError(int position, RedPaperInfo redPaperInfo);
    }
}
