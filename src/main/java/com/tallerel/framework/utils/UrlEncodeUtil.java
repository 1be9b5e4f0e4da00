/*
 * Percent-encodes strings with URLEncoder, using UTF-8 unless a charset is given.
 */
package com.tallerel.framework.utils;

import java.net.URLEncoder;

/**
 * URL编码工具; null编码为空串
 */
public class UrlEncodeUtil {

    private UrlEncodeUtil() {}

    public static String encode(String str) {
        return encode(str, "UTF-8");
    }

    public static String encode(String str, String charset) {
        if (str == null) {
            return "";
        }
        try {
            // Uses form encoding, so "a b&c" becomes "a+b%26c"; an unknown charset name throws,
            // and the input is then returned unencoded.
            return URLEncoder.encode(str, charset);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }
}
