/*
 * Standalone confirm popup with a title, a tip rendered as HTML, a close icon and a single confirm
 * button. The constructor receives the texts and the listener, and onCreate binds them to the
 * views. A single onClick handles both the close icon and the confirm button.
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

import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private ImageView closeView;
    private TextView tipView;
    private TextView confirmButton;
    private String title;
    private String tip;
    private String btnText;
    private View.OnClickListener onConfirmListener;
    /**
     * When false, the confirm listener still runs but the dialog stays open until it is closed
     * another way.
     */
    private boolean autoCloseAfterSure=true;

    public ConfirmDialog(Context context, String title, String tip, String btnText, View.OnClickListener onclickListener) {
        super(context, ResourceIds.StyleRes.talleRelAppThemeDialog);
        setCanceledOnTouchOutside(true);
        // The content view is set in the constructor so that the views already exist when onCreate
        // looks them up.
        setContentView(ResourceIds.LayoutRes.xwDialogNewMessage);
        this.title = title;
        this.tip = tip;
        this.btnText = btnText;
        this.onConfirmListener = onclickListener;
    }

    /**
     * Whether the dialog closes itself after the confirm button is clicked.
     * @param autoCloseAfterClickSure
     */
    public void setAutoCloseAfterSure(boolean autoCloseAfterClickSure){
        this.autoCloseAfterSure=autoCloseAfterClickSure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(IdRes.xwTvTitle);
        closeView = (ImageView) findViewById(IdRes.xwIvClose);
        tipView = (TextView) findViewById(IdRes.xwTvContent);
        confirmButton = (TextView) findViewById(IdRes.xwTvSure);

        // String concatenation means a null title or tip is shown as the word null rather than
        // throwing.
        titleView.setText("" + title);
        tipView.setText(Html.fromHtml("" + tip));

        closeView.setOnClickListener(this);
        // A null or empty btnText gives an empty label.
        confirmButton.setText(TextUtils.isEmpty(btnText) ? "" : btnText);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == confirmButton) {
            // The listener runs before the optional dismiss, so it can still use the dialog.
            if (onConfirmListener != null) {
                onConfirmListener.onClick(v);
            }
            if (autoCloseAfterSure)
            dismiss();
        }
    }
}
