/*
 * Callback that receives the ping back's address and its parameter map.
 */
package app.net;

import java.util.Map;

public interface PingBackListener {

    void onPingBackResult(String url, Map params);
}
