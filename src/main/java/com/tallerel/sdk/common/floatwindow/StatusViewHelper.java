/*
 * Swaps a view for inflated loading or error layouts through a StateView and restores the original
 * content with hideState. Each show call inflates a fresh layout, fills its tvTips text when one
 * is given and passes the layout to stateView.show.
 */
package com.tallerel.sdk.common.floatwindow;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.ui.widget.state.DefaultStateView;
import com.tallerel.sdk.ui.widget.state.StateView;

public class StatusViewHelper {
    private StateView stateView;

    public StatusViewHelper(View view) {
        this(new DefaultStateView(view));
    }

    public StatusViewHelper(StateView stateView) {
        this.stateView = stateView;
    }

    public void showLoading() {
        showLoadingWithText(null);
    }

    public void showError(View.OnClickListener retryListener) {
        showErrorWithText(null, retryListener);
    }

    public void showErrorWithText(String errorText, View.OnClickListener retryListener) {
        if (stateView != null) {
            View errorView = stateView.inflate(ResourceIds.LayoutRes.xwViewLoadError);
            TextView tvTips = errorView.findViewById(ResourceIds.IdRes.tvTips);
            // An empty or null text keeps the layout's own tip text.
            if (!TextUtils.isEmpty(errorText)) {
                tvTips.setText(errorText);
            }
            // The whole error view is the retry target; a null listener leaves it without a click
            // handler.
            errorView.setOnClickListener(retryListener);
            stateView.show(errorView);
        }
    }

    public void showLoadingWithText(String loadText) {
        if (stateView != null) {
            View loadingView = stateView.inflate(ResourceIds.LayoutRes.xwViewLoading);
            TextView tvTips = loadingView.findViewById(ResourceIds.IdRes.tvTips);
            if (!TextUtils.isEmpty(loadText)) {
                tvTips.setText(loadText);
            }
            stateView.show(loadingView);
        }
    }

    public void hideState() {
        if (this.stateView != null) {
            this.stateView.restore();
        }
    }

}
