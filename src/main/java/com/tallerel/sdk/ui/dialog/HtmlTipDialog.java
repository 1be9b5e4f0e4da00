/*
 * Shows a dialog with a plain title and a body rendered from an HTML string. The constructor
 * stores both strings and sets the layout, and onCreate finds the views and fills them, so the
 * text is applied only when the dialog is first created.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds;

/**
 * 一个有HTML格式文本信息展示的对话框
 */
public class HtmlTipDialog extends Dialog implements View.OnClickListener {
    private ImageView iconView;
    private ImageView closeButton;
    private TextView titleText;
    private TextView tipText;

    private String title;
    private String tip;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param title   标题
     * @param tip     内容
     */
    public HtmlTipDialog(Context context, String title, String tip) {
        super(context, ResourceIds.StyleRes.talleRelAppThemeDialog);
        setCanceledOnTouchOutside(true);
        setContentView(ResourceIds.LayoutRes.xwDialogRedPaperRule);
        this.title = title;
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = findViewById(ResourceIds.IdRes.xwTvTitle);
        iconView = findViewById(ResourceIds.IdRes.xwIvBack);
        // The shared layout's back icon is hidden, so this dialog closes only through the close
        // button or a touch outside it.
        iconView.setVisibility(View.GONE);
        closeButton = findViewById(ResourceIds.IdRes.xwIvClose);
        closeButton.setOnClickListener(this);
        tipText = findViewById(ResourceIds.IdRes.xwTvContent);
        titleText.setText(title + "");
        // Appending "" turns a null tip into the text "null" rather than failing, and
        // Html.fromHtml turns the markup into styled text.
        tipText.setText(Html.fromHtml(tip + ""));
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            this.dismiss();
        }
    }
}
