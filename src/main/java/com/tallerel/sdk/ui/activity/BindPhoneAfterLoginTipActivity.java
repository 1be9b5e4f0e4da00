/*
 * Prompts a logged-in user without a phone to bind one, using a message dialog, then closes
 * itself. The activity has no layout and no presenter. It makes its window full-screen and
 * transparent, checks the id config and the session, and then either finishes at once or shows the
 * dialog. The positive button opens the bind-phone screen, and any dismissal finishes this
 * activity shortly after.
 */
package com.tallerel.sdk.ui.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.dialog.MessageDialog;

/**
 * 登录后校验是否绑定手机号，未绑定则进行提示
 */
public class BindPhoneAfterLoginTipActivity extends BaseDialogActivity {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title and full-screen requests come before super.onCreate, since Android requires
        // window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // setFinishOnTouchOutside exists from API 11. With false, touches outside the window do
        // not close the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
        IdConfigInfo info = ConfigStore.getInstance().getIdConfigInfo();
        // Any one of these conditions finishes the activity without a prompt: no config, no tip
        // text, a tip flag of 0, no logged-in user, or a user who already has a phone.
        if (info == null || TextUtils.isEmpty(info.getBindPhoneTipContent()) || info.getBindPhoneTip() == 0
                || UserSession.getUser() == null || !TextUtils.isEmpty(UserSession.getPhone())) {
            finish();
            return;
        }

        MessageDialog dialog = new MessageDialog(this, info.getBindPhoneTipContent());
        dialog.setDialogTitle("安全提示");
        dialog.setGravity(Gravity.LEFT);
        dialog.setNegativeText("继续游戏");
        dialog.setPositiveButton("绑定手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session user is read when the button is clicked, not when the dialog is
                // built.
                Navigator.openBindPhone(UserSession.getUser(), 0,
                        -1, false);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // finish runs 200 ms after the dismissal. It is posted on the decor view, so it
                // executes on the UI thread after the dismiss callback has returned.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
        dialog.show();
    }


}
