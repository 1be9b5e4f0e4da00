/*
 * Dialog for creating a sub-account: the user types a name and the positive button passes it to an
 * AddSubAccountPresenter, which reports back through the AddSubAccountView callbacks. show()
 * creates a new presenter each time and dismiss() destroys it, so the presenter lives only while
 * the dialog is visible. showLoading, onAddSuccess and onAddFailed control a modal ProgressDialog.
 * On success the dialog also notifies the SubAccountAddListener and closes itself.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.entity.SubAccountInfo;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.presenter.AddSubAccountPresenter;

public class AddSubAccountDialog extends BaseDialog implements AddSubAccountPresenter.AddSubAccountView {

    private AddSubAccountPresenter subAccountController;

    private ProgressDialog progressDialog;

    private EditText nameInput;

    private SubAccountAddListener successListener;

    public AddSubAccountDialog(Context context, SubAccountAddListener listener) {
        super(context);
        successListener = listener;

        setNegativeAutoDismiss(true);
        // The positive button must not auto-dismiss, so the dialog stays open while the presenter
        // works and after an empty-name toast.
        setPositiveAutoDismiss(false);
        setDialogTitle("");
        setNegativeText("");
        setPositiveText("");
        setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = nameInput.getText().toString();
                        // When the input is empty, only a toast is shown and the dialog stays open
                        // so the user can enter a name.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.show("\u8bf7\u8f93\u5165\u5c0f\u53f7\u540d\u79f0");
                        } else {
                            subAccountController.addSubAccount(name);
                        }
                    }
                }

        );
    }

    @Override
    protected View createCustomView() {
        // BaseDialog.initDialog adds the returned view to its content area, so nameInput can be
        // found only after super.onCreate has run.
        return View.inflate(context, LayoutRes.xwDialogAddSubAccount, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, because the input field belongs to the custom view
        // that BaseDialog inserts during its own onCreate.
        initViews();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("");
        progressDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the progress dialog, so it closes only when onAddSuccess or
        // onAddFailed runs.
        progressDialog.setCancelable(false);
        nameInput = (EditText) findViewById(IdRes.xwEtQuery);
        // Limits the name to 8 characters; longer typed or pasted text is cut off.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }


    @Override
    public void onAddSuccess(SubAccountInfo subAccountInfo) {
        progressDialog.dismiss();
        ToastUtil.show("\u6dfb\u52a0\u5c0f\u53f7\u6210\u529f");
        if (successListener != null) {
            successListener.onAddSuccess(subAccountInfo);
        }
        // This calls the override below, so the presenter is destroyed along with the dialog.
        dismiss();
    }


    @Override
    public void onAddFailed() {
        progressDialog.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Each show builds a new presenter and calls onCreate on it; the positive button's click
        // handler uses this field.
        subAccountController = new AddSubAccountPresenter(this);
        subAccountController.onCreate();
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss that happens before the dialog was ever shown.
        if (subAccountController != null) {
            subAccountController.onDestroy();
        }
        super.dismiss();
    }


    public interface SubAccountAddListener {
        void onAddSuccess(SubAccountInfo subAccountInfo);
    }
}
