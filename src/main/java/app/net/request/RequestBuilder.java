package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    /** The body to encrypt: the caller's body (its params already under "p") with the trans type. */
    public static JSONObject build(String transType, JSONObject param, JSONObject body)
            throws JSONException {
        // put changes body itself and returns it; an existing "type" is replaced.
        return body.put("type", transType);
    }
}
