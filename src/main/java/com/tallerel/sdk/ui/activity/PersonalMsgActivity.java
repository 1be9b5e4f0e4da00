package com.tallerel.sdk.ui.activity;

import android.os.Bundle;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.ui.fragment.SystemMessageFragment;

/**
 * 个人中心-个人消息
 */
public class PersonalMsgActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commitAllowingStateLoss lets the fragment be added even if state was already saved; a
        // recreated page gets its fragment back from the saved state, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(ResourceIds.IdRes.xwLayoutContainer, SystemMessageFragment.newInstance()).commitAllowingStateLoss();
        }
        setTitleText("消息");
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityMsgList;
    }

    /**
     * The page has no presenter of its own; all message loading is left to the fragment.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
