/*
 * Writes a Bitmap to a file in the chosen compression format, reports success as a boolean and
 * turns any exception into false.
 */
package com.tallerel.framework.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class ImageUtil {

    private ImageUtil() {}

    /**
     * 按format保存图片到path, 成功返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // An exception from this step or from opening the stream lands in the catch, so the
            // method returns false.
            FileUtil.createFolder(path);
            out = new FileOutputStream(path);
            // Quality 100 is passed for every format, and the compress result is returned only
            // after the finally block has closed the stream.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // A failed close is printed but does not change the value already being
                    // returned.
                    e.printStackTrace();
                }
            }
        }
    }
}
