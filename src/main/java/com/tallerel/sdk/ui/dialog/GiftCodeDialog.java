/*
 * Shows a gift name and its code inside the BaseDialog frame, with a copy button that puts the
 * code on the clipboard and then shows a toast. Both values come in through the constructor and
 * are bound to the views in onCreate.
 */
package com.tallerel.sdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.ResourceIds.LayoutRes;

public class GiftCodeDialog extends BaseDialog {


    private TextView giftNameView;
    private TextView giftCodeView;
    private Button copyButton;
    private String giftName;
    private String giftCode;

    public GiftCodeDialog(Context context, String giftName, String giftCode) {
        super(context);
        this.giftName = giftName;
        this.giftCode = giftCode;
        setPositiveText("");
    }


    @Override
    protected View createCustomView() {
        return View.inflate(context, LayoutRes.xwDialogGift, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These views belong to the layout that BaseDialog inserts from createCustomView, so they
        // can only be looked up after super.onCreate.
        super.onCreate(savedInstanceState);
        giftNameView = (TextView) findViewById(IdRes.xwTvGiftName);
        giftCodeView = (TextView) findViewById(IdRes.xwTvGiftCode);
        copyButton = (Button) findViewById(IdRes.xwBtnCopy);

        if (!TextUtils.isEmpty(giftName)) {
            giftNameView.setText("" + giftName);
        }
        // When there is no code, the copy button gets no listener and tapping it does nothing.
        if (!TextUtils.isEmpty(giftCode)) {
            giftCodeView.setText(giftCode);
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountHelper.copyToClipboard(giftCode);
                    ToastUtil.show("");
                }
            });
        }

    }
}
