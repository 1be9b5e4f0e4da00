/*
 * A small dialog that shows the QQ and phone from the cached ServiceInfo, with a button for each.
 * A tap on a button whose value is non-empty starts that contact action and closes the dialog. The
 * title and right-button text are set in the constructor, and this dialog has no presenter.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.entity.ServiceInfo;

/**
 * 客服对话框页面
 */
public class ServiceDialogActivity extends BaseDialogActivity implements View.OnClickListener {

    private TextView nameText;
    private Button qqButton;
    private TextView phoneText;
    private Button callButton;

    private String phone;
    private String qq;
    private String qqParam;

    /**
     * The dialog's title and right-button text are set at construction, so they are already in
     * place when onCreate runs.
     */
    public ServiceDialogActivity() {
        setDialogTitle("客服");
        setRightButtonText("关闭");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nameText = (TextView) findViewById(ResourceIds.IdRes.xwTvQq);
        qqButton = (Button) findViewById(ResourceIds.IdRes.xwBtnContact);
        phoneText = (TextView) findViewById(ResourceIds.IdRes.xwTvPhone);
        callButton = (Button) findViewById(ResourceIds.IdRes.xwBtnCall);

        qqButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        // 设置显示内容
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        // With no cached ServiceInfo, all three fields stay null and both buttons later do
        // nothing.
        if (serviceInfo != null) {
            qq = serviceInfo.getQq();
            qqParam = serviceInfo.getQqKey();
            phone = serviceInfo.getPhone();
        }
        // A missing phone becomes an empty string, so the phone label ends right after the colon.
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        nameText.setText(String.format("Q  Q：%s", qq));
        phoneText.setText(String.format("电话：%s", phone));
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwDialogService, null);
    }

    /**
     * A tap whose value is empty does nothing and leaves the dialog open; only a started action
     * closes it.
     */
    @Override
    public void onClick(View v) {
        if (v == qqButton) {
            // 联系客服
            if (!TextUtils.isEmpty(qq)) {
                AccountHelper.contactService(qq, qqParam);
                finish();
            }
        } else if (v == callButton) {
            // 电话客服
            if (!TextUtils.isEmpty(phone)) {
                AccountHelper.callPhone(phone);
                finish();
            }
        }
    }
}
