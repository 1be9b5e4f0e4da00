/*
 * Control panel for a speed multiplier held in static fields: FloatManager.defaultTab holds the
 * level and FloatManager.defaultMode says whether the multiplier is active. The minus and plus
 * icons and the seek bar change the level, and the level is applied through AccountHelper.setSpeed
 * only while the mode is on. The enable button switches the mode, either applying the level or
 * resetting the speed to 1. Because the state is static, it carries over between dialog instances,
 * and the seek bar is restored from it after layout.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.floatwindow.FloatManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;

public class SpeedDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private ImageView closeButton;
    private ImageView increaseButton;
    private ImageView decreaseButton;
    private Context context;
    protected WindowManager.LayoutParams layoutParams;
    protected Window window;
    private SeekBar seekBar;
    private TextView speedView;
    private TextView enableButton;

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == decreaseButton) {
            // Minus stops at 1: from 2 it goes to 1, and from 1 it shows a toast and stays at 1.
            int level = seekBar.getProgress();
            if (level > 1) {
                level -= 1;
                seekBar.setProgress(level);
                // The level is saved even while the mode is off, so enabling later starts from it.
                FloatManager.defaultTab = level;
                if (FloatManager.defaultMode) {
                    applySpeed(FloatManager.defaultTab);
                }
            } else {
                ToastUtil.show("\u52a0\u901f\u500d\u6570\u5927\u4e8e\u7b49\u4e8e1");
            }

        } else if (v == increaseButton) {
            int level = seekBar.getProgress();
            // Plus stops at the seek bar's maximum; a tap at that limit does nothing.
            if (level < seekBar.getMax()) {
                level += 1;
                seekBar.setProgress(level);
                FloatManager.defaultTab = level;
                if (FloatManager.defaultMode) {
                    applySpeed(FloatManager.defaultTab);
                }
            }

        } else if (v == enableButton) {
            // Turning the mode off resets the applied speed to 1 but keeps defaultTab, so turning
            // it on again restores the earlier level.
            if (FloatManager.defaultMode) {
                FloatManager.defaultMode = false;
                applySpeed(1);
            } else {
                // Enabling needs a level above 0; at 0 the mode stays off and nothing is applied.
                // A successful enable also records in LocalCache that the speed feature has been
                // used.
                if (seekBar.getProgress() > 0) {
                    FloatManager.defaultTab = seekBar.getProgress();
                    FloatManager.defaultMode = true;
                    applySpeed(FloatManager.defaultTab);
                    LocalCache.getInstance().setSpeedUsed(true);
                }
            }
            // The label is refreshed from the mode after every press, including a press that
            // changed nothing.
            enableButton.setText(FloatManager.defaultMode ? "" : "");
        }
    }

    public SpeedDialog(Context context) {
        super(context, ResourceIds.StyleRes.talleRelAppThemeDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // The layout is set here in onCreate, so none of the views exist before the dialog has
        // been created.
        setContentView(LayoutRes.xwDialogFastControl);
        window = this.getWindow();
        layoutParams = window.getAttributes();
        // 80% of the screen width in portrait, 50% in landscape
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int pWidth = displayMetrics.widthPixels;
        int pHeight = displayMetrics.heightPixels;
        // Same sizing rule as BaseDialog; for example, a 720x1280 portrait screen gives a width of
        // 576 px.
        if (pWidth < pHeight) {
            layoutParams.width = (int) (pWidth * 0.8);
        } else {
            layoutParams.width = (int) (pWidth * 0.5);
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        titleView = (TextView) findViewById(IdRes.xwTvTitle);
        speedView = (TextView) findViewById(IdRes.xwTvFastNum);
        enableButton = (TextView) findViewById(IdRes.xwTvSubmit);

        closeButton = (ImageView) findViewById(IdRes.xwIvClose);
        increaseButton = (ImageView) findViewById(IdRes.xwIvPlus);
        decreaseButton = (ImageView) findViewById(IdRes.xwIvMinus);

        closeButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        enableButton.setOnClickListener(this);
        // The initial label follows the mode left behind by any earlier instance of this dialog.
        enableButton.setText(FloatManager.defaultMode ? "" : "");

        seekBar = (SeekBar) findViewById(IdRes.xwSeekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Move the speed label along with the thumb
                View parent = (View) speedView.getParent();
                int pWidth = parent.getWidth();
                int sWidth = speedView.getWidth();
                LinearLayout.LayoutParams speedParams = (LinearLayout.LayoutParams) speedView.getLayoutParams();
                // The label's margin grows with progress. For example, a 600 px track, a 60 px
                // label and progress 5 of a max of 10 give (600-60)*5/10 = 270 px. Multiplying
                // before dividing keeps the integer result from dropping to 0 early.
                speedParams.leftMargin = (pWidth - sWidth) * progress / seekBar.getMax();
                speedView.setLayoutParams(speedParams);
                speedView.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The speed multiplier must be at least 1
                int progress = seekBar.getProgress();
                // A drag that ends at 0 is moved up to 1 before the level is saved.
                if (progress == 0) {
                    seekBar.setProgress(1);
                    ToastUtil.show("\u52a0\u901f\u500d\u6570\u5927\u4e8e\u7b49\u4e8e1");
                }
                FloatManager.defaultTab = seekBar.getProgress();
                if (FloatManager.defaultMode) {
                    applySpeed(FloatManager.defaultTab);
                }
            }
        });
        // Posting delays this until the views have been laid out, so onProgressChanged measures
        // real widths instead of 0 when it places the label.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(FloatManager.defaultTab);
            }
        });
    }

    /**
     * Every speed change made in this dialog goes through this method.
     */
    private boolean applySpeed(int speed) {
        return AccountHelper.setSpeed(speed);
    }


}
