package app.net;

/**
 * Status arrives as text, so compare it with equals.
 */
public interface UploadCallback {

    /** status "0" is success; "1701" network error, "1702" timeout, else the server's status. */
    void onUploadResult(String status, String message, String result, String transType,
                        String requestId, String sid);
}
