/*
 * Shows a public account's name and a QR code image loaded from a URL, with actions to copy the
 * name and to save the image. initViews sizes the window and wires the listeners. A long press on
 * the image opens a confirmation, then checks or requests storage permission, and only then calls
 * saveQrImage. saveQrImage tries the system image store first and falls back to a JPEG file under
 * StoragePaths.imageDir.
 */
package com.tallerel.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.utils.FileUtil;
import com.tallerel.framework.utils.ImageUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.PermissionChecker;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.StoragePaths;
import com.tallerel.sdk.common.permission.PermissionActivity;
import com.tallerel.sdk.common.permission.PermissionCallback;

/**
 * 二维码Dialog
 */
public class QrCodeDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {
    private Activity hostActivity;

    private TextView titleText;
    private TextView nameText;
    private TextView copyButton;
    private ImageView closeButton;
    private ImageView qrImage;
    protected Window window;
    protected WindowManager.LayoutParams layoutParams;
    private ImageLoader imageLoader = new ImageLoader();
    private String publicName;
    private String imageUrl;

    /**
     * 构造方法
     *
     * @param activity       上下文
     * @param wxPublicName   微信公众号名称
     * @param qrCodeImageUrl 二维码图片地址
     */
    public QrCodeDialog(Activity activity, String wxPublicName, String qrCodeImageUrl) {
        super(activity, ResourceIds.StyleRes.talleRelAppThemeDialog);
        this.hostActivity = activity;
        this.publicName = wxPublicName;
        this.imageUrl = qrCodeImageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        setContentView(ResourceIds.LayoutRes.xwDialogWxPublic);
        window = getWindow();
        layoutParams = window.getAttributes();
        // The width is a fixed 300dp converted to pixels for the device density, and the height
        // wraps the content in the center of the screen.
        layoutParams.width = DeviceUtil.dpToPx(300);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        titleText = findViewById(ResourceIds.IdRes.xwTvTitle);
        nameText = findViewById(ResourceIds.IdRes.xwTvWxPublicName);
        copyButton = findViewById(ResourceIds.IdRes.xwTvCopy);
        closeButton = findViewById(ResourceIds.IdRes.xwIvClose);
        qrImage = findViewById(ResourceIds.IdRes.xwIvImg);

        closeButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        qrImage.setOnLongClickListener(this);

        // The name is shown wrapped in double quotes, so a name X is displayed as "X".
        nameText.setText("\"" + publicName + "\"");
        // The same default icon is passed for both drawable arguments while the image at imageUrl
        // is loaded.
        imageLoader.display(qrImage,
                ResourceIds.DrawableRes.xwImgDefaultIcon,
                ResourceIds.DrawableRes.xwImgDefaultIcon,
                imageUrl);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {// 关闭对话框
            this.dismiss();
        } else if (v == copyButton) {// 拷贝公众号
            AccountHelper.copyToClipboard(publicName);
            ToastUtil.show("已复制");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Saving needs two steps: the user confirms in a MessageDialog, and then the image is
        // saved at once if storage permission is already held. Otherwise WRITE_EXTERNAL_STORAGE is
        // requested and the save runs only from the granted callback, while a denial shows a
        // toast.
        if (v == qrImage) {// 保存二维码图片
            final MessageDialog messageDialog = new MessageDialog(hostActivity, "确认保存二维码图片到本地");
            messageDialog.setDialogTitle("提示");
            messageDialog.setCanceledOnTouchOutside(true);
            messageDialog.setNegativeText("取消");
            messageDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionChecker.hasStoragePermission()) {
                        saveQrImage(hostActivity, qrImage);
                    } else {
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        PermissionActivity.checkAndRequestPermissions(hostActivity, permissions, false, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                saveQrImage(hostActivity, qrImage);
                            }

                            @Override
                            public void onPermissionDenied() {
                                ToastUtil.show("需要读写SD卡权限才能把二维码图片保存到本地，请授予游戏权限");
                            }
                        });
                    }
                }
            });
            messageDialog.show();

            // Returning true consumes the long press on the image, and any other view returns
            // false so its long press is not handled here.
            return true;
        }
        return false;
    }

    /**
     * 保存图片到相册，失败时保存为本地文件
     */
    public void saveQrImage(Context activity, View view) {
        // Destroying the old cache before rebuilding it makes the bitmap show the image as it is
        // drawn now, not an earlier cached copy.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        // insertImage returns the new image's URI as a string, or null when the insert fails.
        // TextUtils.isEmpty treats null and "" alike, so any failure goes to the file fallback.
        String insertUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "");
        if (!TextUtils.isEmpty(insertUrl)) {
            // The broadcast asks the media scanner to index the inserted URI so that gallery apps
            // can list it.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(insertUrl)));
            ToastUtil.show("已保存二维码图片到相册");
        } else {
            // The file name comes from the current epoch milliseconds, so each save gets a new
            // name. deleteFile removes anything already at that path before the bitmap is written.
            String filePath = StoragePaths.imageDir + System.currentTimeMillis() + ".jpg";
            FileUtil.deleteFile(filePath);
            // The boolean returned by the JPEG write decides whether the path or a retry message
            // is shown.
            boolean saveState = ImageUtil.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG);
            if (saveState) {
                ToastUtil.show("已保存二维码图片为" + filePath);
            } else {
                ToastUtil.show("保存失败，请重试");
            }
        }
    }
}
