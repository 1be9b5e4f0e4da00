/*
 * Decides whether account files are also written to external storage by repeating the storage
 * permission check on each call.
 */
package com.tallerel.sdk.common.device;

/**
 * 账号文件是否同时存到SD卡（StoragePaths.internalUcacheDir）
 */
public final class StorageSwitch {

    private StorageSwitch() {
    }

    /**
     * 有读写SD卡权限时开启
     */
    public static boolean isEnabled() {
        return PermissionChecker.hasStoragePermission();
    }
}
