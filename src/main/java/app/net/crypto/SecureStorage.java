package app.net.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept across runs in the app's private preferences; LAST_UPLOAD_KEY holds the last upload sent. */
public class SecureStorage {

    public static final String LAST_UPLOAD_KEY = "public_key";
    private static SharedPreferences prefs;

    /**
     * Must run before save or get; until then prefs is null.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("app_net", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // apply writes in the background; a get right after already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static String get(String key) {
        // Gives "" for a key never saved.
        return prefs.getString(key, "");
    }
}
