package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** The platform's host name check for the ping back's https connections. */
public class PingHostnameVerifier implements HostnameVerifier {

    /**
     * The task is not kept; the answer depends only on host name and session.
     */
    public PingHostnameVerifier(PingBackTask task) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
