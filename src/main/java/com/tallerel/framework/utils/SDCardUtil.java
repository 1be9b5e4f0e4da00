/*
 * Reports whether external storage is mounted and reads free or total byte counts of the external
 * and data partitions through StatFs.
 */
package com.tallerel.framework.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡与存储空间工具
 */
public class SDCardUtil {

    private SDCardUtil() {}

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD卡可用空间是否不少于size字节
     */
    public static boolean hasEnoughSpace(long size) {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Any failure while building StatFs, for example when the path is unavailable, is
            // treated as not enough space.
            return statFs.getAvailableBytes() >= size;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 内部存储总大小, 单位字节
     */
    public static long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Measures the internal data partition, not external storage, and catches no exceptions.
        return statFs.getTotalBytes();
    }
}
