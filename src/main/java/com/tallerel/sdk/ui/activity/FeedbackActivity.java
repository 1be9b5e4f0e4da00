/*
 * Collects a feedback text and a contact entry and passes both to FeedbackPresenter when the user
 * submits. The presenter reports back through showLoading, onFeedbackSuccess and onFeedbackFailed.
 * These callbacks drive a loading overlay placed on the scroll view that holds the form. Success
 * shows a toast and closes the screen, while failure only removes the overlay. The service icon in
 * the title bar opens a ServiceDialog.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.StatusViewHelper;
import com.tallerel.sdk.presenter.FeedbackPresenter;
import com.tallerel.sdk.ui.dialog.ServiceDialog;

public class FeedbackActivity extends BaseTitleActivity implements View.OnClickListener, FeedbackPresenter.FeedbackView {

    private ScrollView scrollView;
    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitButton;
    /**
     * Created in initViews, so the presenter callbacks rely on onCreate having finished before
     * they run.
     */
    private StatusViewHelper loadingHelper;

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
    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags,
                options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(ResourceIds.StringRes.xwFeedback));
        // Each tap on the service icon builds and shows a new ServiceDialog.
        setViewClickListener(ResourceIds.IdRes.ivTitleService, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDialog dialog = new ServiceDialog(FeedbackActivity.this);
                dialog.show();
            }
        });
        initViews();
    }

    private void initViews() {
        scrollView = findViewById(ResourceIds.IdRes.xwScrollview);
        contentEdit = findViewById(ResourceIds.IdRes.xwEtContent);
        contactEdit = findViewById(ResourceIds.IdRes.xwEtContact);
        submitButton = findViewById(ResourceIds.IdRes.xwBtnSubmit);
        submitButton.setOnClickListener(this);
        // The helper is given the scroll view that holds the form, so the loading state is shown
        // over that area while a submission is pending.
        loadingHelper = new StatusViewHelper(scrollView);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityFeedback;
    }

    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void showLoading() {
        // Part of FeedbackView, the callback interface that FeedbackPresenter reports through.
        loadingHelper.showLoading();
    }

    @Override
    public void onFeedbackSuccess() {
        loadingHelper.hideState();
        showToast("提交成功");
        // The toast is queued before finish, so it stays visible after the activity closes.
        finish();
    }

    @Override
    public void onFeedbackFailed() {
        // Only the overlay is removed, and no message is shown here. The typed text stays in
        // place, so the user can submit again.
        loadingHelper.hideState();
    }

    @Override
    public void onClick(View view) {
        // The cast holds because initPresenter supplies a FeedbackPresenter. Contact is passed
        // first and content second, and empty fields are passed on as empty strings without any
        // check here.
        if (view == submitButton) {
            ((FeedbackPresenter) mPresenter).submitFeedback(contactEdit.getText().toString(), contentEdit.getText().toString());
        }
    }
}
