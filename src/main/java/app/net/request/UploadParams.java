package app.net.request;

public class UploadParams {

    private String url;

    /** An address that overrides the saved and default ping back address; null for none. */
    public String getUrl() {
        return url;
    }
}
