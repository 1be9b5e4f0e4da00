/*
 * Validates a contact and a feedback text, sends them to the server and reports success or failure
 * to the view. submitFeedback stores both values in fields and posts background message 17.
 * handleBackgroundMessage reads those fields, runs the request and answers with UI message 1 or 2,
 * which handleUiMessage maps to the view callbacks.
 */
package com.tallerel.sdk.presenter;

import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.FeedbackRequest;

public class FeedbackPresenter extends BaseWorkerPresenter<FeedbackPresenter.FeedbackView> {

    /**
     * Written by submitFeedback before message 17 is posted and read when it is handled, so a
     * second call before then replaces what is sent.
     */
    private String contact;
    private String content;

    public FeedbackPresenter(FeedbackView view) {
        super(view);
    }

    public void submitFeedback(String contact, String content) {
        this.contact = contact;
        this.content = content;
        // TextUtils.isEmpty treats null and "" alike. Either input stops here with a toast, so no
        // loading state is shown and no request is sent.
        if (TextUtils.isEmpty(contact)) {
            showToast("请输入联系方式");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        mView.showLoading();
        sendEmptyBackgroundMessage(17);
    }

    @Override
    public void handleUiMessage(android.os.Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:
                mView.onFeedbackSuccess();
                break;
            case 2:
                mView.onFeedbackFailed();
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(android.os.Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 17:
                FeedbackRequest task = new FeedbackRequest().submitFeedback(contact, content);
                if (task.isSuccess()) {
                    sendEmptyUiMessage(1);
                } else {
                    // On failure the server's message is also toasted, after the view has been
                    // told.
                    sendEmptyUiMessage(2);
                    showToast(task.getMessage());
                }
                break;
        }
    }

    public interface FeedbackView {

        void showLoading();

        void onFeedbackSuccess();

        void onFeedbackFailed();

    }

}
