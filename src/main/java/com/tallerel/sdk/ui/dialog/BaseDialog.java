/*
 * Shared centered dialog frame. Callers or subclasses set the title, button texts, listeners and
 * auto-dismiss flags before the dialog is first shown, and onCreate builds the common layout from
 * those fields once. The content area takes its view from the createCustomView hook, or from the
 * customView field when the hook returns null. The window width is a fraction of the screen width.
 * The setters only store values that initDialog reads, so a change made after the first show is
 * not reflected in the views.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;

public class BaseDialog extends Dialog {
    /**
     * Read only for the title text, and nothing in this class changes it, so the title is always
     * centered.
     */
    private int gravity = Gravity.CENTER;
    private TextView titleView;
    private String title;
    private Button positiveButton;
    private Button negativeButton;
    private View customView;
    /**
     * Both buttons close the dialog on click by default; turn this off for a button whose handler
     * must keep the dialog open.
     */
    private boolean positiveAutoDismiss = true;
    private boolean negativeAutoDismiss = true;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private LinearLayout buttonLayout;
    private float buttonTextSize;
    private RelativeLayout titleLayout;

    /**
     * Protected so that subclasses can inflate their custom views with it.
     */
    protected Context context;

    protected WindowManager.LayoutParams layoutParams;
    protected Window window;

    public BaseDialog(Context context) {
        super(context, ResourceIds.StyleRes.talleRelAppThemeDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        setContentView(LayoutRes.xwDialogCommon);
        window = this.getWindow();
        layoutParams = window.getAttributes();
        // 80% of the screen width in portrait, 50% in landscape
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, a 1080x1920 portrait screen gives a width of 864 px, and a 1920x1080
        // landscape screen gives 960 px.
        int pWidth = displayMetrics.widthPixels;
        int pHeight = displayMetrics.heightPixels;
        if (pWidth < pHeight) {
            layoutParams.width = (int) (pWidth * 0.8);
        } else {
            layoutParams.width = (int) (pWidth * 0.5);
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        titleLayout = (RelativeLayout) findViewById(IdRes.xwLayoutTitle);
        titleView = (TextView) findViewById(IdRes.xwTvTitle);
        positiveButton = (Button) findViewById(IdRes.xwBtnConfirm);
        negativeButton = (Button) findViewById(IdRes.xwBtnCancel);
        buttonLayout = (LinearLayout) findViewById(IdRes.xwLayoutBottomBtn);
        LinearLayout contentLayout = (LinearLayout) findViewById(IdRes.xwLayoutAddview);
        // A null or empty title hides the whole title bar.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setGravity(gravity);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // A value of 1 or less, including the default 0, keeps the text size set in the layout.
        if (buttonTextSize > 1.0f) {
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
        }

        // A view from the subclass takes priority; customView is added only when createCustomView
        // returns null, and the two are never both added.
        View createdView = createCustomView();
        if (createdView != null) {
            contentLayout.addView(createdView);
        } else if (customView != null) {
            contentLayout.addView(customView);
        }

        // A button with null or empty text is neither made visible nor given a listener here.
        if (!TextUtils.isEmpty(negativeText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the caller's listener runs.
                    if (negativeAutoDismiss) {
                        dismiss();
                    }
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(positiveText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveAutoDismiss) {
                        dismiss();
                    }
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Hook for subclasses: return a view to place in the content area. It is called inside
     * onCreate, after the title is set and before the buttons are wired.
     */
    protected View createCustomView() {
        return null;
    }


    public void setDialogTitle(String title) {
        this.title = title;
    }


    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }


    /**
     * Overwrites any text set earlier through setPositiveText.
     */
    public void setPositiveButton(String positiveText, View.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
    }


    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }


    public void setNegativeButton(String negativeText, View.OnClickListener listener) {
        this.negativeListener = listener;
        this.negativeText = negativeText;
    }

    public void setPositiveAutoDismiss(boolean autoDismiss) {
        this.positiveAutoDismiss = autoDismiss;
    }


    public void setNegativeAutoDismiss(boolean autoDismiss) {
        this.negativeAutoDismiss = autoDismiss;
    }


}
