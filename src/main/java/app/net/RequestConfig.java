/*
 * Fixed connection settings: a form-encoded body, input on, and ten-second connect and read
 * timeouts.
 */
package app.net;

public class RequestConfig {

    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    public boolean getDoInput() {
        return true;
    }

    public int getConnectTimeout() {
        return 10000;
    }

    public int getReadTimeout() {
        return 10000;
    }
}
