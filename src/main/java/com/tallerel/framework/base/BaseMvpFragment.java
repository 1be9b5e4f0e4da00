package com.tallerel.framework.base;

import android.os.Bundle;

/**
 * 带Presenter的Fragment基类: onCreate中由initPresenter创建Presenter(可为null), onDestroy中销毁
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public abstract BasePresenter initPresenter();
}
