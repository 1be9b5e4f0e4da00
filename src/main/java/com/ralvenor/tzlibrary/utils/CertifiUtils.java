/*
 * Decides whether a requested resource has a valid local copy by matching the URL's query string
 * against a stored hash. Most paths are keyed by the first 10 hex digits of the MD5 of the path
 * after its second slash, and that key is looked up in ImgValues.resMap. A fixed set of script and
 * config file names is instead compared with the single ImgValues.JSConfig value.
 */
package com.ralvenor.tzlibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.security.MessageDigest;

public class CertifiUtils {
    /**
     * 判断资源是否已保存，且其hash与url参数一致
     */
    public static synchronized boolean isHave(Uri uri) {

        String originalUrl = uri.getPath();

        // These files share one version value, so each of their queries must equal JSConfig rather
        // than a per-file hash.
        if (originalUrl.endsWith("cocos2d-js-min.js")
                || originalUrl.endsWith("reshash.json")
                || originalUrl.endsWith("advance.txt")
                || originalUrl.endsWith("settings.js")
                || originalUrl.endsWith("zepto.min.js")
                || originalUrl.endsWith("blobjs.js")
                || originalUrl.endsWith("GameCfg.js")
                || originalUrl.endsWith("main.js")
                || originalUrl.endsWith("IXLEREX.min.js")
                || originalUrl.endsWith("GlobalConfig.js")
                ) {

            return checkJSConfig(uri);
        }


        // For example, path /res/img/a.png is hashed from img/a.png, and its key is the first 10
        // of the 32 hex digits. A URL with no '?' or with several is never treated as saved.
        String urlMD5 = md5(originalUrl);
        if (TextUtils.isEmpty(urlMD5)) {
            return false;
        }
        if (urlMD5.length() < 10) {
            return false;
        }
        String URlmd510 = urlMD5.substring(0, 10);

        String[] strings = uri.toString().split("\\?");
        if (strings.length != 2) {
            return false;
        }

        String url_json = strings[1];

        ResInfo resInfo = ImgValues.resMap.get(URlmd510);
        if (resInfo == null) {
            return false;
        }

        // The whole query must equal the stored pathHash exactly, e.g. 3f2a9c for a.png?3f2a9c.
        if (url_json.equals(resInfo.pathHash)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the string has fewer than two slashes and an empty string if MD5 is
     * unavailable; callers treat both as not found. Each byte is written as two lowercase hex
     * digits, with a leading zero for values below 0x10.
     */
    public synchronized static String md5(String string) {
        int k = string.indexOf("/");
        if (k < 0) {
            return null;
        }
        int k1 = string.indexOf("/", k + 1);
        if (k1 < 0) {
            return null;
        }
        String newString = string.substring(k1 + 1);
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(newString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append(0);
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 判断 global config main 等js 文件
     */
    private static boolean checkJSConfig(Uri uri) {
        String[] strings = uri.toString().split("\\?");
        if (strings.length != 2) {
            return false;
        }
        String url_json = strings[1];

        // While JSConfig is empty, none of these files is reported as saved.
        if (TextUtils.isEmpty(ImgValues.JSConfig)) {
            return false;
        }

        if (url_json.equals(ImgValues.JSConfig)) {
            return true;
        } else {
            return false;
        }

    }


}
