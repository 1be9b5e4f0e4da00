package com.tallerel.sdk.ui.widget.state;

import android.view.View;

/**
 * Shows a state view (loading, error) in place of a content view and puts the content back.
 */
public interface StateView {

    /**
     * Inflates a state layout; the view is not shown until passed to show.
     */
    View inflate(int layoutRes);

    /**
     * Puts the view where the content or the current state view is; showing the current view again
     * does nothing.
     */
    void show(View view);

    /**
     * Shows the content view again.
     */
    void restore();
}
