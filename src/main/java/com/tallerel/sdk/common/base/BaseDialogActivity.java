/*
 * Builds a dialog-styled activity on a transparent, centred window whose width follows the screen
 * shape, with an optional title, a content view and up to two buttons. Subclasses fill the private
 * fields through the setters, and onCreate reads them once to build the views, so the setters must
 * run before onCreate reaches that point; later calls change nothing on screen. The content comes
 * from createContentView first and falls back to the custom view. finish always adds a fade-out
 * exit, including when onCreate closes the activity because the SDK is not initialized.
 */
package com.tallerel.sdk.common.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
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

import com.tallerel.framework.base.BaseMvpActivity;
import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;

/**
 * 基础Dialog Activity(模拟自定义Dialog)
 * <p>
 * 支持设置窗口方向
 */
public abstract class BaseDialogActivity<P extends BasePresenter> extends BaseMvpActivity<P> {

    //Dialog标题
    private String title;
    //对齐方式
    private int titleGravity = Gravity.CENTER;
    //按钮字体大小
    private float buttonTextSize;

    //左侧按钮名称
    private String leftButtonText;
    //右侧按钮名称
    private String rightButtonText;

    //左侧按钮点击后是否自动消失
    private boolean leftAutoDismiss = true;
    //右侧按钮点击后是否自动消失
    private boolean rightAutoDismiss = true;

    //自定义中间视图
    private View customView;

    //左侧按钮点击回调
    private View.OnClickListener leftClickListener;
    //右侧按钮点击回调
    private View.OnClickListener rightClickListener;

    private LinearLayout buttonBar;
    private Button leftButton;
    private Button rightButton;
    private RelativeLayout titleLayout;
    private TextView titleView;

    /**
     * Window attributes fetched in onCreate and written back with the forced width, wrap-content
     * height and centre gravity.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Set to this activity in onCreate; it stays null before that and on the uninitialized-SDK
     * path.
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an initialized SDK no dialog is built: the else branch only runs the parent
        // onCreate and closes at once.
        if (SdkManager.isInitialized()) {
            // Orientation is locked only when a subclass returns true from shouldFixOrientation;
            // any value other than portrait from SdkManager locks to landscape.
            if (shouldFixOrientation()) {
                //设置窗口方向
                if (SdkManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            // Window features must be requested before any content is added, so this comes before
            // the parent onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            context = this;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // On API 11 and later, a touch outside the window does not close it.
            if (DeviceUtil.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                this.setFinishOnTouchOutside(false);
            }
            // The dialog layout is set here directly rather than through getLayoutResId, which
            // returns 0.
            setContentView(ResourceIds.LayoutRes.xwActivityCommonDialog);
            Window dialogWindow = getWindow();
            layoutParams = dialogWindow.getAttributes();
            //强制设置宽
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int parentWidth = dm.widthPixels;
            int parentHeight = dm.heightPixels;
            // Width is 80% of the screen width in portrait and 50% in landscape, truncated to int:
            // a 1080x1920 screen gives 864 px, a 1920x1080 screen gives 960 px.
            if (parentWidth < parentHeight) {//竖屏
                layoutParams.width = (int) (parentWidth * 0.8);
            } else {
                layoutParams.width = (int) (parentWidth * 0.5);
            }
            // RelativeLayout's WRAP_CONTENT is the same inherited constant the window's attributes
            // use, so the height wraps the content.
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(layoutParams);
            titleLayout = findViewById(ResourceIds.IdRes.xwLayoutTitle);
            titleView = findViewById(ResourceIds.IdRes.xwTvTitle);
            leftButton = findViewById(ResourceIds.IdRes.xwBtnConfirm);
            rightButton = findViewById(ResourceIds.IdRes.xwBtnCancel);
            buttonBar = findViewById(ResourceIds.IdRes.xwLayoutBottomBtn);
            LinearLayout mainLayout = findViewById(ResourceIds.IdRes.xwLayoutAddview);
            // An empty or null title hides the whole title bar; otherwise the text and its
            // gravity, centre unless changed, are applied.
            if (!TextUtils.isEmpty(title)) {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(title);
                titleView.setGravity(titleGravity);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            // Values of 1 or less, including the unset 0, keep the layout's text size. This size
            // applies to both buttons and not to the title.
            if (buttonTextSize > 1) {
                leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
            }
            // A view from createContentView wins; the one passed to setCustomView is added only
            // when that returns null, and with neither the middle area stays empty.
            View contentView = createContentView();
            if (contentView != null) {
                mainLayout.addView(contentView);
            } else {
                if (customView != null) {
                    mainLayout.addView(customView);
                }
            }
            // Each button, and the button bar, is shown only when that button has text; with no
            // text they keep the layout's own visibility.
            if (!TextUtils.isEmpty(rightButtonText)) {
                buttonBar.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(rightButtonText);
                // When only the right button has text it gets the single-button background instead
                // of its layout one.
                if (TextUtils.isEmpty(leftButtonText)) {
                    rightButton.setBackgroundResource(ResourceIds.DrawableRes.xwSelectorDialogBottomOneBtn);
                }
                // finish runs before the listener, but the listener still receives the click; with
                // auto-dismiss off, the listener alone decides whether to close.
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightAutoDismiss) {
                            finish();
                        }
                        if (rightClickListener != null) {
                            rightClickListener.onClick(v);
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(leftButtonText)) {
                buttonBar.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(leftButtonText);
                // Same order as the right button: finish first when auto-dismiss is on, then the
                // listener.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leftAutoDismiss) {
                            finish();
                        }
                        if (leftClickListener != null) {
                            leftClickListener.onClick(v);
                        }
                    }
                });
            }
        } else {
            // The parent onCreate still has to run before finishing, because the platform requires
            // every onCreate to call through.
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    /**
     * 子类创建内容视图
     */
    protected View createContentView() {
        // Default null, which makes onCreate fall back to the view from setCustomView.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected boolean isSetStatusBarBg() {
        return false;
    }

    @Override
    public void finish() {
        // Every close, from a button or the uninitialized-SDK path, gets no enter animation and
        // the fade-out exit animation.
        super.finish();
        overridePendingTransition(0, ResourceIds.AnimRes.xwFadeOut);
    }

    /**
     * Only stores a value that onCreate reads, so it has to be called before onCreate builds the
     * views.
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    /**
     * 自定义内容视图
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * The listener may be null; the button then only closes the dialog if auto-dismiss is on.
     */
    public void setLeftButton(String text, View.OnClickListener onClickListener) {
        this.leftButtonText = text;
        this.leftClickListener = onClickListener;
    }

    /**
     * Sets the text only, keeping any listener given earlier.
     */
    public void setRightButtonText(String text) {
        this.rightButtonText = text;
    }

    public void setRightButton(String text, View.OnClickListener onClickListener) {
        this.rightClickListener = onClickListener;
        this.rightButtonText = text;
    }

    /**
     * Default true; false keeps the dialog open after the left button is clicked.
     */
    public void setLeftAutoDismiss(boolean isAutoDismiss) {
        this.leftAutoDismiss = isAutoDismiss;
    }

    public void setRightAutoDismiss(boolean isAutoDismiss) {
        this.rightAutoDismiss = isAutoDismiss;
    }

    /**
     * 是否需要更改窗口方向,默认不更改
     */
    protected boolean shouldFixOrientation() {
        // Default false leaves the orientation to the platform.
        return false;
    }
}
