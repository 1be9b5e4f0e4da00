package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /** The key's value as text, "" when absent; text that is not a JSON object throws. */
    public static String getString(String json, String key) throws JSONException {
        // A number or boolean comes back as its text, e.g. 5 gives "5".
        return new JSONObject(json).optString(key);
    }
}
