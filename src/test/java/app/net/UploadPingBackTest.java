/*
 * Drives the upload and ping-back tasks under Robolectric against a local TransServer that starts
 * before each test and stops after it. upload and pingBack call each task's doInBackground
 * directly on the test thread and append what every callback reports to results, so each test
 * asserts on the order in which the callbacks fired. The server's status and pingSwitch fields set
 * what its next answer carries, and its pingBacks list holds the ping backs it received.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.iqiyi.qilin.trans.QiLinTrans;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import app.net.crypto.Decryptor;
import app.net.crypto.Encryptor;
import sdkserver.TransServer;

@RunWith(RobolectricTestRunner.class)
public class UploadPingBackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private TransServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which upload and pingBack read back through
        // getPort.
        server = new TransServer().start(0);
        QiLinTrans.init(app, "qa1001", "1", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The target server is a parameter so that a test can aim at a stopped one; the callback keeps
     * only the status and the message.
     */
    private void upload(TransServer to) {
        new UploadTask((status, message, result, type, requestId, sid) -> results.add(status + " " + message))
                .doInBackground(ConfigManager.getInstance().getSessionId(),
                        "http://127.0.0.1:" + to.getPort() + "/trans", "login", "{\"account\":\"100001\"}",
                        new CommonParams(app).getParams().toString());
    }

    private void pingBack() {
        new PingBackTask((url, params) -> results.add("ping " + params.get("pingBackStatus")),
                new RequestConfig()).doInBackground("http://127.0.0.1:" + server.getPort() + "/pingback", "{}");
    }

    @Test
    public void encryptionRoundTrip() throws Exception {
        String sealed = Encryptor.encrypt("{\"ps\":1}", "0123456789abcdef0123");
        assertEquals("{\"ps\":1}", Decryptor.decrypt(sealed, "0123456789abcdef0123"));
        // A key that differs only in its last character must fail to decrypt the sealed text.
        assertThrows(Exception.class, () -> Decryptor.decrypt(sealed, "0123456789abcdef0124"));
    }

    /** A refused status and a server that cannot be reached both reach the callback as failures. */
    @Test
    public void uploadFailuresReachCallback() throws Exception {
        server.status = "403";
        upload(server);
        // Starting and at once stopping a server leaves a port with nothing listening, which must
        // reach the callback as 1701 with the network-error message.
        TransServer gone = new TransServer().start(0);
        gone.stop();
        upload(gone);
        assertEquals("[403 refused, 1701 network error]", results.toString());
    }

    /** The saved config from the last answer forbids ping backs with ps 0 and allows them with 1. */
    @Test
    public void pingBackFollowsSavedConfig() {
        // With pingSwitch 0 in the upload's answer, the following ping back sends nothing and adds
        // no "ping" entry, so results holds one ping line, from the second round.
        server.pingSwitch = 0;
        upload(server);
        pingBack();
        assertEquals(0, server.pingBacks.size());
        server.pingSwitch = 1;
        upload(server);
        pingBack();
        assertEquals(1, server.pingBacks.size());
        assertEquals("[0 success, 0 success, ping 0]", results.toString());
    }
}
