/*
 * Shows a message inside the BaseDialog frame. The text comes from setMessageText, or from a
 * string resource when no text was set.
 */
package com.tallerel.sdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;
import com.tallerel.sdk.common.device.ResourceIds.StringRes;

public class TipDialog extends BaseDialog {
    private TextView messageView;
    private String messageText;

    public TipDialog(Context context) {
        super(context);
        setNegativeText("");
    }


    /**
     * Must be called before the first show, because onCreate reads the value once.
     */
    public void setMessageText(String text) {
        messageText = text;
    }

    @Override
    protected View createCustomView() {
        return View.inflate(context, LayoutRes.xwDialogCouponIntro, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView = (TextView) findViewById(IdRes.xwTvDialogMessage);
        // Only null falls back to the resource; an empty string is shown as it is, which leaves
        // the message blank.
        messageView.setText(messageText != null ? messageText : context.getString(StringRes.xwCouponIntro));
    }
}
