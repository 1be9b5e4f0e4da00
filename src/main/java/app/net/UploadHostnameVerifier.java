package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** The platform's host name check for the upload's https connections. */
public class UploadHostnameVerifier implements HostnameVerifier {

    /**
     * The task is not kept; the answer depends only on host name and session.
     */
    public UploadHostnameVerifier(UploadTask task) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
