/*
 * Menu for a saved account, passed in the intent under "curr_userinfo", with a password row and a
 * phone row. onCreate finishes at once when the user is missing. Otherwise it labels the phone row
 * by whether a phone is set. onClick sends each row to a Navigator screen. The password row goes
 * to modify or to set, depending on getIsPassword. The phone row goes to bind or to rebind, using
 * the same phone test as the label.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseTitleActivity;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.user.UserInfo;

/**
 * 更多：登录前为已保存的账号修改（或设置）密码、绑定（或换绑）手机号
 */
public class MoreActivity extends BaseTitleActivity implements View.OnClickListener {

    private UserInfo userInfo;
    private View changePwdLayout;
    private View phoneLayout;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutRes.xwActivityMore;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter, because this screen only reads the passed user and navigates.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = getIntent().getParcelableExtra("curr_userinfo");
        if (userInfo == null) {
            ToastUtil.show("数据错误，没有用户数据");
            finish();
            return;
        }
        setTitleText("更多");

        TextView userLabel = findViewById(ResourceIds.IdRes.xwTvUsername);
        TextView phoneLabel = findViewById(ResourceIds.IdRes.xwTvBindPhoneTxt);
        changePwdLayout = findViewById(ResourceIds.IdRes.xwLayoutChangePwd);
        phoneLayout = findViewById(ResourceIds.IdRes.xwLayoutPhone);
        changePwdLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        userLabel.setText("当前用户：" + userInfo.getUserName());
        // A null or empty phone reads "bind"; any other phone reads "rebind", matching the branch
        // taken in onClick.
        phoneLabel.setText(TextUtils.isEmpty(userInfo.getPhone()) ? "绑定手机号" : "换绑手机号");
    }

    @Override
    public void onClick(View v) {
        if (v == changePwdLayout) {
            // 没有密码的账号（如一键分配的账号）先设置密码
            if (userInfo.getIsPassword() == 1) {
                // Only the value 1 opens the modify screen; 0 or any other value opens the
                // set-password screen.
                Navigator.openModifyPwd(userInfo);
            } else {
                Navigator.openSettingPwd(userInfo);
            }
        } else if (v == phoneLayout) {
            // A null or empty phone opens binding; any other phone opens rebinding.
            if (TextUtils.isEmpty(userInfo.getPhone())) {
                Navigator.openBindPhone(userInfo, 0, -1, false);
            } else {
                Navigator.openReBindPhone(userInfo, false);
            }
        }
    }
}
