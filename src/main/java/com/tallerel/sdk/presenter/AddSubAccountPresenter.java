/*
 * Creates a sub-account by name. addSubAccount shows loading on the view, runs SubAccountRequest
 * through ObservableHelper, and reports back through onAddSuccess with the new SubAccountInfo, or
 * through a toast of the server message followed by onAddFailed.
 */
package com.tallerel.sdk.presenter;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api2.SubAccountRequest;
import com.tallerel.sdk.common.entity.SubAccountInfo;
import com.tallerel.sdk.common.floatwindow.ObservableHelper;

/**
 * 添加子账户 Presenter
 *
 */
public class AddSubAccountPresenter extends BaseWorkerPresenter<AddSubAccountPresenter.AddSubAccountView> {

    public interface AddSubAccountView {
        void showLoading();

        void onAddSuccess(SubAccountInfo subAccountInfo);

        void onAddFailed();
    }

    public AddSubAccountPresenter(AddSubAccountView addSubAccountView) {
        super(addSubAccountView);
    }

    public void addSubAccount(final String subAccountName) {
        // Loading is shown before the request starts; nothing here hides it, so the view must do
        // so in onAddSuccess or onAddFailed.
        mView.showLoading();

        ObservableHelper.createObservable(new ObservableHelper.AsyncRequest<SubAccountRequest>() {
            @Override
            protected SubAccountRequest execute() {
                // execute returns the finished request object, which ObservableHelper then passes
                // to onResult.
                return createRequest();
            }

            protected SubAccountRequest createRequest() {
                return new SubAccountRequest().createSubAccount(subAccountName);
            }
        }).subscribe(
                new ObservableHelper.ResultCallback<SubAccountRequest>() {
                    @Override
                    protected void onResult(SubAccountRequest addSubAccountTask) {
                        // Success needs a non-null task whose isSuccess() is true.
                        if (addSubAccountTask != null && addSubAccountTask.isSuccess()) {
                            mView.onAddSuccess(addSubAccountTask.getSubAccountInfo());
                        } else {
                            ToastUtil.show("" + addSubAccountTask.getMessage());

                            mView.onAddFailed();
                        }
                    }
                });
    }
}
