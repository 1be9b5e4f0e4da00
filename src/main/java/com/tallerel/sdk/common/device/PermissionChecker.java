/*
 * Answers whether this app holds the write-external-storage permission, by asking the SDK's
 * application context.
 */
package com.tallerel.sdk.common.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;

import com.tallerel.sdk.common.core.SdkManager;

/**
 * 权限检查
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * 是否已授予读写SD卡权限
     */
    public static boolean hasStoragePermission() {
        // Passes this process's own pid and uid, so the answer reflects this app's grant and not a
        // caller's.
        return SdkManager.getAppContext().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
