/*
 * Collects a positive whole-number withdrawal amount and passes it to a listener. onCreate finds
 * the views, show moves focus to the input, and a tap on confirm checks the text and calls
 * OnAmountListener. The dialog stays open after a confirm; only the close button, a touch outside
 * or the listener can dismiss it.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.device.ResourceIds;

/**
 * 提现申请Dialog
 */
public class WithdrawDialog extends Dialog implements View.OnClickListener{
    private ImageView iconView;
    private ImageView closeButton;
    private TextView titleText;
    EditText amountInput;
    TextView confirmButton;
    private OnAmountListener amountListener;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public WithdrawDialog(Context context) {
        super(context, ResourceIds.StyleRes.talleRelAppThemeDialog);
        setCanceledOnTouchOutside(true);
        setContentView(ResourceIds.LayoutRes.xwDialogRequestWithdraw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = findViewById(ResourceIds.IdRes.xwTvTitle);
        titleText.setText("提现申请");
        iconView = findViewById(ResourceIds.IdRes.xwIvBack);
        iconView.setVisibility(View.GONE);
        closeButton = findViewById(ResourceIds.IdRes.xwIvClose);
        closeButton.setOnClickListener(this);
        amountInput = findViewById(ResourceIds.IdRes.xwEtNum);
        confirmButton = findViewById(ResourceIds.IdRes.xwTvSure);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show, which runs onCreate on the first display, so the
        // input field has been found by this point.
        if(amountInput != null){
            amountInput.setFocusable(true);
            amountInput.setFocusableInTouchMode(true);
            amountInput.requestFocus();
        }
    }

    /**
     * 金额确认监听
     * @param onSureListener 点击确定后接收提现金额的监听
     */
    public void setAmountListener(OnAmountListener onSureListener){
        // Only one listener is kept, so a later call replaces the earlier one.
        this.amountListener = onSureListener;
    }

    @Override
    public void onClick(View v) {
        if(v == closeButton){
            this.dismiss();
        }else if(v==confirmButton){
            String num = amountInput.getText().toString();
            if(TextUtils.isEmpty(num)){
                ToastUtil.show("请输入提现金额");
                return;
            }
            // Text that cannot be parsed, such as "12.5" or a value beyond the int range, throws
            // and leaves number at 0. It then gets the same toast as "0" or "-3".
            int number = 0;
            try {
                number = Integer.valueOf(num);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(number<=0){
                ToastUtil.show("请输入正整数的提现金额");
                return;
            }
            // A valid entry such as "50" passes 50 to the listener; with no listener set, the
            // amount is simply dropped.
            if (amountListener != null){
                amountListener.onAmountConfirmed(number);
            }
        }
    }

    /**
     * 获取输入的提现金额的监听回调
     */
    public interface OnAmountListener {
        /**
         * 当点击确定按钮回调接口
         */
        void onAmountConfirmed(int number);
    }
}
