/*
 * Shows the account name and password of a newly allotted account, passed in under
 * "curr_userinfo", and saves a screenshot of that screen. onCreate binds the views and closes at
 * once when there is no user or no password. It then fills the contact data from ConfigStore and
 * schedules the screenshot for 500 ms later. onResume re-reads the user from CurrentUser or
 * UserSession, chosen by isLocalCache, and sets the identity button from it. onClick routes each
 * tappable text to another screen, a broadcast or a clipboard copy.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.FileUtil;
import com.tallerel.framework.utils.ImageUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.StoragePaths;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.floatwindow.Navigator;
import com.tallerel.sdk.common.user.CurrentUser;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.presenter.GameEnterPresenter;

public class GetAllotAccountSuccessActivity extends BaseDialogActivity implements View.OnClickListener, GameEnterPresenter.GameEnterView {

    private TextView xwTvShortup;
    private TextView xwTvAccount;
    private TextView xwTvPwd;
    private TextView xwTvIdAuth;
    private TextView xwTvEnterGame;
    private TextView xwTvUserLicence;
    private TextView xwTvModifyPwd;
    private TextView xwTvContactQq;
    private TextView xwTvContact;
    /**
     * Holds the intent's user only until onResume, which replaces it with the stored user, so the
     * click handlers and the screenshot fallback work on the stored copy.
     */
    private UserInfo userInfoRsp;
    /**
     * Stays null when ConfigStore has no ServiceInfo; the string concatenation at the QQ text then
     * shows the literal text "null".
     */
    private String qq;
    private String phone;

    @Override
    protected View createContentView() {
        return View.inflate(this, ResourceIds.LayoutRes.xwActivityGetAllotAccountSuccess, null);
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public GameEnterPresenter createPresenter() {
        return new GameEnterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xwTvShortup = (TextView) findViewById(ResourceIds.IdRes.xwTvShortup);
        xwTvAccount = (TextView) findViewById(ResourceIds.IdRes.xwTvAccount);
        xwTvPwd = (TextView) findViewById(ResourceIds.IdRes.xwTvPwd);
        xwTvIdAuth = (TextView) findViewById(ResourceIds.IdRes.xwTvIdAuth);
        xwTvEnterGame = (TextView) findViewById(ResourceIds.IdRes.xwTvEnterGame);
        xwTvUserLicence = (TextView) findViewById(ResourceIds.IdRes.xwTvUserLicence);
        xwTvModifyPwd = (TextView) findViewById(ResourceIds.IdRes.xwTvModifyPwd);
        xwTvContactQq = (TextView) findViewById(ResourceIds.IdRes.xwTvContactQq);
        xwTvContact = (TextView) findViewById(ResourceIds.IdRes.xwTvContact);

        xwTvIdAuth.setOnClickListener(this);
        xwTvEnterGame.setOnClickListener(this);
        xwTvUserLicence.setOnClickListener(this);
        xwTvModifyPwd.setOnClickListener(this);
        // The QQ text starts hidden, but it still gets its listener and text, so its copy branch
        // runs whenever the view is shown.
        xwTvContactQq.setVisibility(View.GONE);
        xwTvContactQq.setOnClickListener(this);
        xwTvContact.setOnClickListener(this);

        // setFlags replaces every paint flag with the underline alone, which is why anti-aliasing
        // has to be switched back on right after it.
        xwTvContact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xwTvContact.getPaint().setAntiAlias(true);

        xwTvContactQq.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xwTvContactQq.getPaint().setAntiAlias(true);

        userInfoRsp = getIntent().getParcelableExtra("curr_userinfo");

        // Both a user and a non-empty password are required; without them there is nothing to
        // show, so the screen closes before any view is filled.
        if (userInfoRsp == null || TextUtils.isEmpty(userInfoRsp.getPassword())) {
            finish();
            return;
        }
        // Prefixing with "" turns a null name or password into the text "null" instead of
        // throwing.
        xwTvAccount.setText("" + userInfoRsp.getUserName());
        xwTvPwd.setText("" + userInfoRsp.getPassword());

        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            qq = serviceInfo.getQq();
            phone = serviceInfo.getPhone();
        }

        xwTvContactQq.setText("" + qq);
        // The 500 ms delay lets the layout draw before the decor view is captured. The check is
        // repeated inside the Runnable because onResume may have set the field to null by then.
        if (userInfoRsp != null && !TextUtils.isEmpty(userInfoRsp.getUserId())) {
            // Save a screenshot of the account details shortly after the screen is shown
            xwTvShortup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (userInfoRsp != null && !TextUtils.isEmpty(userInfoRsp.getUserId())) {
                        saveScreenshot(getWindow().getDecorView());
                    }

                }
            }, 500);
        }
        IdConfigInfo accountConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
        // The identity button is shown only when an IdConfigInfo exists and its enter-game flag is
        // non-zero; a missing config hides it.
        xwTvIdAuth.setVisibility(accountConfigInfo != null && accountConfigInfo.getEnterGameEnable() != 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A locally cached user is refreshed from CurrentUser, any other from UserSession; if the
        // chosen store has no user, the screen closes.
        if (userInfoRsp != null && userInfoRsp.isLocalCache()) {
            userInfoRsp = CurrentUser.getCurrent();
        } else {
            userInfoRsp = UserSession.getUser();
        }

        if (userInfoRsp == null) {
            finish();
            return;
        }

        xwTvIdAuth.setText(userInfoRsp.getIdentityReg() == 1 ? "" : "");
        // An identity state of 1 means verification is already done, so the button is disabled;
        // any other value leaves it tappable.
        xwTvIdAuth.setEnabled(userInfoRsp.getIdentityReg() != 1);

    }

    @Override
    public void onClick(View v) {
        if (v == xwTvIdAuth) {
            Navigator.openIdentityCollect(userInfoRsp, false, "", false);
        } else if (v == xwTvEnterGame) {
            // The account is saved only when a session user exists. The enter-game broadcast, the
            // sub-account chooser and the close happen either way.
            UserInfo userInfo = UserSession.getUser();
            if (userInfo != null) {
                AccountHelper.saveCurrentAccount();
            }
            BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.ENTER_GAME"));
            Navigator.openSubAccountChooser();
            finish();
        } else if (v == xwTvUserLicence) {
            // Any "/?" is removed from the base URL before the license path is added, so a base
            // ending in "/?" does not put the path after a query mark.
            Navigator.openGameWeb(ApiConfig.getBaseUrl().replace("/?","") + "/html/license.html");

        } else if (v == xwTvModifyPwd) {
            Intent intent = new Intent(this, ModifyAllotPwdActivity.class);
            // Passes the current user under the same key this screen reads, so the password screen
            // gets the same extra shape.
            intent.putExtra("curr_userinfo", userInfoRsp);
            startActivity(intent);
        } else if (v == xwTvContact) {
            AccountHelper.contactService(qq, phone);
        } else if (v == xwTvContactQq) {
            ToastUtil.show("");
            AccountHelper.copyToClipboard(qq);
        }
    }

    @Override
    public void onEnterGame() {
        finish();
    }

    public void saveScreenshot(View view) {
        // Dropping the old cache forces a fresh bitmap of the current content; the drawing cache
        // stays enabled after the capture.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap mBitmap = view.getDrawingCache();

        // insertImage returns the new image's URI as a string, or null when the gallery write
        // fails; that null selects the file fallback below.
        String insertImage = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, "", "");

        if (!TextUtils.isEmpty(insertImage)) {
            // Asks the media scanner to index the new entry so gallery apps list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(insertImage)));
            ToastUtil.show("已截图保存到相册");
        } else {
            // Gallery insert failed, fall back to a file in the SDK image directory
            String path = StoragePaths.imageDir + userInfoRsp.getUserId() + ".jpg";
            // The file is named after the user id, so any earlier screenshot for the same user is
            // deleted and replaced.
            FileUtil.deleteFile(path);

            boolean isSave = ImageUtil.saveBitmap(mBitmap, path, Bitmap.CompressFormat.JPEG);

            // The toast names the full saved path on success.
            if (isSave) {
                ToastUtil.show("已截图保存为" + path);
            } else {
                ToastUtil.show("");
            }
        }
    }

}
