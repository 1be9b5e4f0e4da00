/*
 * Decodes image files, optionally downsampled by a power-of-two factor chosen from the image's
 * bounds.
 */
package com.tallerel.sdk.common.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从文件解码图片
 */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按不小于 width*height 的最大2的幂缩小采样后解码
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while halving again still meets both targets; for example, 4000x3000 with a
        // 1000x700 target goes 1, 2, 4 and stops at 4, giving about 1000x750.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // Reset so the second pass decodes pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
