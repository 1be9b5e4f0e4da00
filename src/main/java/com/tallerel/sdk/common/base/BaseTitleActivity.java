/*
 * Base activity with a title bar: after the parent onCreate it looks up the bar, back button and
 * title text views and turns the back button on. The back button and, once back is enabled, the
 * title text share one listener that calls onBackClicked, which finishes by default. setTitleText
 * and configureBackButton skip their work when the view they start from is missing.
 */
package com.tallerel.sdk.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tallerel.framework.base.BaseMvpActivity;
import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.device.ResourceIds;

/**
 * 基础带标题Activity
 */
public abstract class BaseTitleActivity<P extends BasePresenter> extends BaseMvpActivity<P> {

    protected ViewGroup titleBar;

    protected ImageButton backButton;

    protected TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up after the parent onCreate; a layout without these ids leaves the
        // fields null.
        super.onCreate(savedInstanceState);
        titleBar = findViewById(ResourceIds.IdRes.layoutTitlebar);
        backButton = findViewById(ResourceIds.IdRes.btnTitlebarBack);
        titleText = findViewById(ResourceIds.IdRes.tvTitlebarName);
        // Back is on by default with the layout's own icon; subclasses can turn it off afterwards.
        setBackButtonEnabled(true);
    }

    protected void setTitleText(String text) {
        if (titleText != null) {
            // Empty or null text hides the title view instead of showing it blank.
            if (!TextUtils.isEmpty(text)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(text);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    protected void setBackButtonEnabled(boolean enabled) {
        // Icon id 0 means keep the current icon.
        configureBackButton(enabled, 0);
    }

    /**
     * 返回按钮设置
     *
     * @param enabled  是否可用
     * @param ivIconId 按钮图标资源id
     */
    protected void configureBackButton(boolean enabled, int ivIconId) {
        if (backButton != null) {
            if (enabled) {
                // Only a non-zero id replaces the icon, so 0 keeps whatever the layout set.
                if (ivIconId != 0) {
                    backButton.setImageResource(ivIconId);
                }
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(backClickListener);
                // Tapping the title also goes back while back is enabled; disabling only hides the
                // button and leaves both listeners set.
                titleText.setOnClickListener(backClickListener);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    protected void setViewClickListener(int resId, View.OnClickListener onClickListener) {
        // Empty text makes the three-argument form keep the view's existing text.
        setViewClickListener(resId, "", onClickListener);
    }

    /**
     * 为view设置OnClickListener
     *
     * @param resId           view的Id
     * @param btnText         btn显示文本
     * @param onClickListener 点击回调
     */
    protected void setViewClickListener(int resId, String btnText, View.OnClickListener onClickListener) {
        View view = findViewById(resId);
        if (view != null) {
            // The view is made visible even if the layout hides it; text is set only on a TextView
            // or a subclass such as Button.
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(onClickListener);
            if (!TextUtils.isEmpty(btnText)) {
                //设置按钮文字
                if (view instanceof TextView) {
                    ((TextView) view).setText(btnText);
                }
            }
        }
    }

    /**
     * Both the back button and the title text land here; override to change what back does.
     */
    protected void onBackClicked() {
        finish();
    }

    /**
     * Created with the instance, before onCreate, so it is ready when onCreate enables the back
     * button.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClicked();
        }
    };
}
