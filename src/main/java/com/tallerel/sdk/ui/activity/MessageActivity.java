/*
 * Shows a pushed message from the pushinfo extra as HTML text with clickable links, and records
 * that it was shown so it is not repeated. Unless the show policy is 2, a message whose id equals
 * the last stored id for its type (1 full screen, 2 dialog, anything else window) closes at once.
 * The right button marks the message read and closes the dialog. When forceExit is 1, the button
 * also logs out and kills the process, while the back key and outside touches cannot dismiss the
 * dialog.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.PushInfo;
import com.tallerel.sdk.presenter.IdentityVerifyPresenter;

/**
 * 消息显示界面
 */
public class MessageActivity extends BaseDialogActivity {

    private PushInfo pushInfo;
    private TextView contentView;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Returns null, so this page runs without a presenter.
     */
    public IdentityVerifyPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent()!=null) {
            pushInfo = (PushInfo) getIntent().getParcelableExtra("pushinfo");
        }
        // super.onCreate still runs before finish, because Android requires it to be called on
        // every path through onCreate.
        if (pushInfo==null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        setupButtons(pushInfo);

        super.onCreate(savedInstanceState);

        // 先看看是否以前已经弹出的信息
        int msgType = pushInfo.getMsgType();
        int msgId = pushInfo.getMsgId();
        // Policy 2 shows the message every time; any other policy compares the id with the one
        // stored for the message's type.
        if (pushInfo.getShowPolicy() != 2) {

            int oldMsgId;
            if (msgType == 1) {
                oldMsgId = LocalCache.getInstance().getFullScreenMsgId();
            } else if (msgType == 2) {
                oldMsgId = LocalCache.getInstance().getDialogMsgId();
            } else {
                oldMsgId = LocalCache.getInstance().getWindowMsgId();
            }
            // 弹出过了，不弹
            if (oldMsgId == msgId) {
                finish();
                return;
            }
        }

        // 正式显示信息
        contentView = (TextView) findViewById(ResourceIds.IdRes.xwTvDialogMessage);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // The content is rendered as HTML, and its links become clickable through the
        // LinkMovementMethod set above.
        contentView.setText(Html.fromHtml(pushInfo.getContent()));
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwDialogMessage, null);
    }

    private void setupButtons(PushInfo pushInfo) {
        // 设置右边按钮的事件
        final int msgType = pushInfo.getMsgType();
        final int msgId = pushInfo.getMsgId();
        String title = pushInfo.getTitle();
        String msg = pushInfo.getContent();
        if (pushInfo.getForceExit() == 1) {
            // 强制退出
            setFinishOnTouchOutside(false);
            // Marks the message read before finish, logout and killProcess, because nothing runs
            // after the process kills itself.
            setRightButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markMessageRead(msgType, msgId);
                    finish();
                    AccountHelper.logout();
                    Process.killProcess(Process.myPid());
                }
            });
        } else {
            // 只是显示的界面点击后退出
            setRightButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here finish comes before marking the message read; the id is stored either
                    // way.
                    finish();

                    // 记录下来自己弹出过了
                    markMessageRead(msgType, msgId);
                }
            });
        }
    }

    /**
     * Types 1, 2 and 3 each store into their own slot; any other type stores nothing, although the
     * lookup in onCreate falls back to the window slot for such types.
     */
    private void markMessageRead(int msgType, int msgId) {
        if (msgType == 1) {
            LocalCache.getInstance().setFullScreenMsgId(msgId);
        } else if (msgType == 2) {
            LocalCache.getInstance().setDialogMsgId(msgId);
        } else if (msgType == 3) {
            LocalCache.getInstance().setWindowMsgId(msgId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            // Back is swallowed only for force-exit messages, which leaves the right button as the
            // only way out.
            if (pushInfo.getForceExit() == 1) {
                // 不能按返回键了
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
