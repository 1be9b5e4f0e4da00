/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.tallerel.framework.utils;

import java.security.MessageDigest;

/**
 * MD5工具
 */
public class MD5Util {

    private MD5Util() {}

    /**
     * 返回UTF-8字节的MD5, 32位小写十六进制; 出错时返回空串
     */
    public static String getMd5(String str) {
        try {
            // A null str throws here and falls into the catch, so it returns the empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff", so
                // each byte always takes two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
