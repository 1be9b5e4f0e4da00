package com.tallerel.framework.base;

import android.os.Bundle;

/**
 * 带Presenter的Activity基类: onCreate中由initPresenter创建Presenter(可为null), onDestroy中销毁
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public abstract BasePresenter initPresenter();

    public P getPresenter() {
        return mPresenter;
    }
}
