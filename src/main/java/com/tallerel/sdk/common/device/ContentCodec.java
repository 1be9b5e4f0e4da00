/*
 * Encodes account file text by XOR-ing its UTF-8 bytes with a repeating key and Base64-encoding
 * the result; decode reverses both steps in the opposite order.
 */
package com.tallerel.sdk.common.device;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 账号文件内容的编码：UTF-8字节按密钥异或后Base64
 */
public final class ContentCodec {

    private static final byte[] KEY = "tallerel".getBytes(Charset.forName("UTF-8"));

    private ContentCodec() {
    }

    public static String encode(String text) {
        // text must not be null, since getBytes would throw here.
        byte[] data = xor(text.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * @return 原文；内容不是本编码时为空串
     */
    public static String decode(String text) {
        try {
            // XOR with the same key is its own inverse, so this undoes encode; input that is not
            // valid Base64 throws IllegalArgumentException and yields the empty string.
            return new String(xor(Base64.decode(text, Base64.NO_WRAP)), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Changes data in place; byte i uses key byte i modulo the key length.
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }
}
