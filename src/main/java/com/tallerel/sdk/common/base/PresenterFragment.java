/*
 * A FloatFragment that owns a presenter created during construction and ties it to window
 * attachment. It calls onCreate on attach and onDestroy on detach, before the base class releases
 * its receiver and worker thread.
 */
package com.tallerel.sdk.common.base;

import android.os.Bundle;

import com.tallerel.framework.base.BasePresenter;

public abstract class PresenterFragment<P extends BasePresenter> extends FloatFragment {

    protected P presenter;

    public PresenterFragment(FloatWindow floatWindow, Bundle data) {
        super(floatWindow, data);
        // createPresenter runs after FloatFragment's constructor but before the subclass's own
        // fields are initialised.
        presenter = createPresenter();
    }

    public abstract P createPresenter();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDetachedFromWindow();
    }
}
