package com.ralvenor.tzlibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 判断网页资源是否走本地保存
 */
public class ResSave {

    /**
     * 只有带版本参数(url?hash)的http(s)资源才保存到本地
     */
    public static boolean isSave(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equals(scheme) || "https".equals(scheme)) && !TextUtils.isEmpty(uri.getQuery());
    }
}
