package com.tallerel.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallerel.framework.utils.ToastUtil;

/**
 * Fragment基类: 视图由getLayoutResId给出的布局创建
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected abstract int getLayoutResId();

    protected void showToast(String message) {
        ToastUtil.show(message);
    }

    protected void hideSoftInput(Activity activity) {
        BaseActivity.hideSoftInput(activity);
    }
}
