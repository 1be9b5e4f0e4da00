/*
 * Shows a text message inside the BaseDialog frame, as HTML or as plain text depending on isHtml,
 * with the text gravity set through setGravity.
 */
package com.tallerel.sdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;

public class MessageDialog extends BaseDialog {
    private String content;
    private TextView messageView;
    private int gravity = Gravity.CENTER;
    private boolean isHtml;

    public MessageDialog(Context context, String content) {
        super(context);
        this.content = content;
        setNegativeText("");
    }

    @Override
    protected View createCustomView() {
        return View.inflate(context, LayoutRes.xwDialogMessage, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView = (TextView) findViewById(IdRes.xwTvDialogMessage);
        // Null or empty content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            if (isHtml) {
                messageView.setText(Html.fromHtml(content));
            } else {
                messageView.setText(content);
            }
        }
        messageView.setGravity(gravity);
    }

    /**
     * Takes effect only if called before the first show, because onCreate reads it once.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
