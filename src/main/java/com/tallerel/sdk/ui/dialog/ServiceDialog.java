/*
 * Shows customer-service contacts read from ConfigStore and copies the chosen one to the
 * clipboard. onCreate reads the ServiceInfo once into fields, and onClick uses the same fields, so
 * the values copied are the values shown.
 */
package com.tallerel.sdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.ServiceInfo;

/**
 * 获取客服信息Dialog
 */
public class ServiceDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout phoneLayout;
    private TextView cancelText;
    private TextView phoneText;
    private TextView qqText;
    private Button copyQqButton;
    private Button copyPhoneButton;

    private String qq;
    private String qqKey;
    private String phone;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ServiceDialog(Context context) {
        super(context);
        setDialogTitle("客服");
    }

    @Override
    protected View createCustomView() {
        return View.inflate(context, ResourceIds.LayoutRes.xwDialogService, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        qqText = findViewById(ResourceIds.IdRes.xwTvQq);
        cancelText = findViewById(ResourceIds.IdRes.xwTvClose);
        copyQqButton = findViewById(ResourceIds.IdRes.xwBtnContact);
        phoneLayout = findViewById(ResourceIds.IdRes.xwLlPhone);
        phoneText = findViewById(ResourceIds.IdRes.xwTvPhone);
        copyPhoneButton = findViewById(ResourceIds.IdRes.xwBtnCall);

        copyQqButton.setOnClickListener(this);
        copyPhoneButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // When no ServiceInfo is stored, all three fields stay null. The QQ line then shows "null"
        // through %s, and the phone row is hidden.
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            qq = serviceInfo.getQq();
            qqKey = serviceInfo.getQqKey();
            phone = serviceInfo.getPhone();
        }

        qqText.setText(String.format("Q  Q：%s", qq));
        // isEmpty covers both null and "", so the phone row is shown only when there is a number
        // to display.
        phoneLayout.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(String.format("电话：%s", phone));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == copyQqButton) {
            // With an empty QQ the button does nothing and the dialog stays open, because only a
            // successful copy dismisses it.
            if (!TextUtils.isEmpty(qq)) {
                AccountHelper.copyToClipboard(qq);
                dismiss();
            }
        } else if (v == copyPhoneButton) {
            // This button copies the phone number to the clipboard; it does not dial it.
            if (!TextUtils.isEmpty(phone)) {
                AccountHelper.copyToClipboard(phone);
                dismiss();
            }
        } else if (v == cancelText) {
            dismiss();
        }
    }
}
