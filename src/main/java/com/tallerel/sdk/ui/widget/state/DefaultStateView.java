package com.tallerel.sdk.ui.widget.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the shown view at the content view's place in its parent, keeping its layout params.
 */
public class DefaultStateView implements StateView {

    private final View contentView;
    private View currentView;

    public DefaultStateView(View contentView) {
        this.contentView = contentView;
        // currentView is whatever is in the parent right now, which starts as the content view.
        this.currentView = contentView;
    }

    @Override
    public View inflate(int layoutRes) {
        // Inflated without a parent; show gives the view the content view's layout params.
        return LayoutInflater.from(contentView.getContext()).inflate(layoutRes, null);
    }

    @Override
    public void show(View view) {
        if (view == currentView) {
            return;
        }
        // The parent is looked up at show time, since the content view may be added after this
        // object is made; without a parent there is nothing to swap.
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(currentView);
        // It is removed first and then added at the same index, so the order of the siblings is
        // kept.
        parent.removeViewAt(index);
        // Every state view takes the content view's layout params.
        parent.addView(view, index, contentView.getLayoutParams());
        currentView = view;
    }

    @Override
    public void restore() {
        show(contentView);
    }
}
