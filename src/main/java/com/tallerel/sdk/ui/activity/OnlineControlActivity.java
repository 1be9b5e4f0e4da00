/*
 * Anti-addiction online-time dialog for the FcmResponse passed under "key_onlinecontrolresponse".
 * onCreate finishes when the response is missing. Otherwise it sets controlActive and shows the
 * tip as HTML. It also hides the identity button for users whose identity registration is 1, and
 * hides the close icon at the FCM_FORCE level. The identity button opens
 * OnlineControlIdentityActivity and closes this dialog. Exit finishes the dialog, exits the game
 * and kills the process. Close only finishes. The overridden finish clears controlActive on each
 * of these paths.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.api2.FcmControlRequest;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.user.UserSession;

/**
 * 防沉迷在线时长提示：显示提示，未实名的用户可去实名认证，或退出游戏
 */
public class OnlineControlActivity extends BaseDialogActivity implements View.OnClickListener {

    /** 控制等级：强制 */
    private static final int FCM_FORCE = 1;

    /**
     * True while this dialog is open, so SessionMonitorPresenter does not open a second one.
     */
    public static boolean controlActive = false;

    /**
     * Null only when onCreate finished early; onKeyDown checks for this case.
     */
    private FcmControlRequest.FcmResponse fcmResponse;
    private Button identityButton;
    private Button exitButton;
    private ImageView closeButtonIcon;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fcmResponse = (FcmControlRequest.FcmResponse) getIntent().getSerializableExtra("key_onlinecontrolresponse");
        if (fcmResponse == null) {
            finish();
            return;
        }
        // Set only after the null check, so a dialog missing its response never counts as open.
        controlActive = true;

        TextView tipText = (TextView) findViewById(ResourceIds.IdRes.xwTvTips);
        identityButton = (Button) findViewById(ResourceIds.IdRes.xwBtnSubmit);
        exitButton = (Button) findViewById(ResourceIds.IdRes.xwBtnEnterGame);
        closeButtonIcon = (ImageView) findViewById(ResourceIds.IdRes.xwIvClose);
        identityButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        closeButtonIcon.setOnClickListener(this);

        // Appending "" turns a null tip into the text "null" before HTML parsing.
        tipText.setText(Html.fromHtml(fcmResponse.getTip() + ""));
        // 已实名的用户无需认证；强制等级下不能关闭
        if (UserSession.getIdentityReg() == 1) {
            identityButton.setVisibility(View.GONE);
        }
        // At the force level the dialog can't be dismissed, because there is no close icon and
        // onKeyDown swallows back.
        if (fcmResponse.getType() == FCM_FORCE) {
            closeButtonIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwActivityOnlineControl, null);
    }

    @Override
    public void onClick(View v) {
        if (v == identityButton) {
            Intent intent = new Intent(this, OnlineControlIdentityActivity.class);
            // The identity screen receives the level under key_fcm_type and the second tip under
            // key_fcm_tip. This dialog then finishes, which clears controlActive.
            intent.putExtra("key_fcm_type", fcmResponse.getType());
            intent.putExtra("key_fcm_tip", fcmResponse.getTip2());
            startActivity(intent);
            finish();
        } else if (v == exitButton) {
            // finish runs first, clearing controlActive before the game exits and the process is
            // killed.
            finish();
            AccountHelper.exitGame();
            Process.killProcess(Process.myPid());
        } else if (v == closeButtonIcon) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed only at FCM_FORCE. The null check covers a key event arriving after
        // onCreate finished for a missing response.
        if (keyCode == KeyEvent.KEYCODE_BACK && fcmResponse != null && fcmResponse.getType() == FCM_FORCE) {
            // 强制等级下禁止返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the flag in finish, rather than later, resets it the moment any button or the
        // early null path closes the dialog.
        controlActive = false;
    }
}
