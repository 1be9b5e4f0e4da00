/*
 * Blocking dialog that tells the user they were forced offline. onCreate sets the static
 * forcedOffline flag and registers the single exit button before the base class builds the dialog.
 * It then shows the intent's "key_offline_tip" as HTML in the message view. The back key is
 * consumed, so the exit button is the only way out. That button calls AccountHelper.exitGame and
 * then kills the process.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;

/**
 * 强制下线提示：显示原因，只能退出游戏
 */
public class OfflineForceActivity extends BaseDialogActivity {

    /**
     * Set once shown and never cleared, since the only way out ends the process; no further
     * anti-addiction dialog opens meanwhile.
     */
    public static boolean forcedOffline = false;

    @Override
    public BasePresenter initPresenter() {
        // No presenter, because the dialog only shows text and exits.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        forcedOffline = true;
        // The button must be set before the base onCreate builds the dialog.
        setRightButton("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelper.exitGame();
                // Killing this process ends the app right after exitGame, so forcedOffline is
                // never reset.
                Process.killProcess(Process.myPid());
            }
        });
        super.onCreate(savedInstanceState);

        String tip = getIntent().getStringExtra("key_offline_tip");
        // A missing or empty tip leaves the layout's own message text in place.
        if (!TextUtils.isEmpty(tip)) {
            TextView tipText = (TextView) findViewById(ResourceIds.IdRes.xwTvDialogMessage);
            tipText.setText(Html.fromHtml(tip));
        }
    }

    @Override
    protected View createContentView() {
        // Supplies the message layout, which holds the xwTvDialogMessage view that onCreate fills.
        return View.inflate(this, ResourceIds.LayoutRes.xwDialogMessage, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
