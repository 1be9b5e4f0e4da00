/*
 * Shows a bind code with a title and an HTML tip. The copy button puts the code on the clipboard,
 * shows a toast, launches another app if its package is installed, and then notifies an optional
 * OnWxCopyListener. The constructor receives the texts and onCreate binds them to the views. A
 * single onClick handles the close icon and the copy button.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;

public class WxBindDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private ImageView iconView;
    private ImageView closeButton;
    private TextView tipView;
    private TextView bindCodeView;
    private TextView copyButton;
    private String title;
    private String tip;
    private String wxBindCode;
    private OnWxCopyListener copyListener;

    public WxBindDialog(Context context, String title, String tip, String wxBindCode) {
        super(context, ResourceIds.StyleRes.talleRelAppThemeDialog);
        setCanceledOnTouchOutside(true);
        // The content view is set in the constructor so that onCreate can find the views.
        setContentView(LayoutRes.xwDialogBindWxStep);
        this.title = title;
        this.tip = tip;
        this.wxBindCode = wxBindCode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(IdRes.xwTvTitle);
        iconView = (ImageView) findViewById(IdRes.xwIvBack);
        // The shared layout's back icon is hidden, leaving the close icon as the only way to
        // dismiss from the header.
        iconView.setVisibility(View.GONE);
        closeButton = (ImageView) findViewById(IdRes.xwIvClose);
        closeButton.setOnClickListener(this);
        tipView = (TextView) findViewById(IdRes.xwTvContent);
        bindCodeView = (TextView) findViewById(IdRes.xwTvWxBindCode);
        copyButton = (TextView) findViewById(IdRes.xwTvSure);
        copyButton.setOnClickListener(this);

        titleView.setText("" + title);
        tipView.setText(Html.fromHtml("" + tip));
        bindCodeView.setText("" + wxBindCode);
    }

    public void setCopyListener(OnWxCopyListener listener) {
        copyListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == copyButton) {
            // With no code, a copy tap does nothing at all: no clipboard write, no toast, no
            // launch and no listener call.
            if (TextUtils.isEmpty(wxBindCode)) {
                return;
            }
            // Copy the bind code, then open WeChat if it is installed
            AccountHelper.copyToClipboard(wxBindCode);
            String packageName = "com.tencent.mm";
            // This one install check decides both the toast text and whether the app is launched.
            boolean installed = DeviceUtil.isPackageInstalled(packageName);
            Toast.makeText(getContext(), installed ? "\u5df2\u590d\u5236\uff0c\u5373\u5c06\u6253\u5f00\u5fae\u4fe1" : "", Toast.LENGTH_LONG).show();
            if (installed) {
                AccountHelper.launchApp(getContext(), packageName);
            }
            // The listener is called whether or not the app was launched, and this handler does
            // not dismiss the dialog.
            if (copyListener != null) {
                copyListener.onCopied();
            }
        }
    }

    public interface OnWxCopyListener {
        void onCopied();
    }
}
