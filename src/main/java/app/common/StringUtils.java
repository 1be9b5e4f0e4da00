/*
 * Small string, JSON and time helpers that hand URL encoding and MD5 hashing to the framework's
 * utilities.
 */
package app.common;

import com.tallerel.framework.utils.MD5Util;
import com.tallerel.framework.utils.UrlEncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * False for null and for an object with no keys.
     */
    public static boolean isNotEmptyJson(JSONObject json) {
        return json != null && json.length() > 0;
    }

    /** URL-encoded UTF-8; null gives "". */
    public static String encode(String s) {
        return UrlEncodeUtil.encode(s);
    }

    /** 32 lower-case hex digits of the MD5. */
    public static String hash(String s) {
        return MD5Util.getMd5(s);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** "&key=value", the value URL-encoded. */
    public static String param(String key, String value) {
        // Builds one pair for appending to a query string: key "a" and value "b" give "&a=b", and
        // only the value is encoded.
        return "&" + key + "=" + encode(value);
    }

    /**
     * Throws JSONException when s is not the text of a JSON object.
     */
    public static JSONObject toJsonObject(String s) throws JSONException {
        return new JSONObject(s);
    }
}
