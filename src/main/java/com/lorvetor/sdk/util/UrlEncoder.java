/*
 * Percent-encodes a string, returning an empty string for null or empty input.
 */
package com.lorvetor.sdk.util;

import android.text.TextUtils;

import java.net.URLEncoder;

public class UrlEncoder {

    public static String encode(String params) {
        String encode = "";
        if (TextUtils.isEmpty(params)) {
            return encode;
        }
        encode = URLEncoder.encode(params);
        // A literal plus in the input was already encoded as %2B, so only spaces change: "a b+c"
        // becomes "a+b%2Bc" and then "a%20b%2Bc".
        encode = encode.replace("+", "%20");
        return encode;
    }
}
