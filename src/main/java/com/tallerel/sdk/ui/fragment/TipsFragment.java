/*
 * Shows a loading layout with a tip line, whose two views are bound in onViewCreated from the
 * common loading layout.
 */
package com.tallerel.sdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallerel.framework.base.BaseFragment;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;

public class TipsFragment extends BaseFragment {

    private View tipsLayout;
    private TextView tipsText;

    public static TipsFragment newInstance() {
        TipsFragment fragment = new TipsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.xwFragmentCommonLoading;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsLayout = view.findViewById(IdRes.pbLoading);
        tipsText = view.findViewById(IdRes.tvTips);
    }

    /**
     * Needs onViewCreated to have run first, since both views are only looked up there; it makes
     * the loading view visible and sets the text.
     */
    public void showTips(String text) {
        tipsLayout.setVisibility(View.VISIBLE);
        tipsText.setText(text);
    }
}
