package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class TransLoginTest {

    /**
     * The game's resume sends a ping back; a login is uploaded through QiLinTrans and app.net to
     * the trans server with the player's id, and the server's answer is saved.
     */
    @Test
    public void loginIsUploadedAndAnswerSaved() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.server.addAccount("player01", "secret01", null);
            host.startGame();
            // The ping back comes from the game's resume, before any login, so it is awaited
            // first.
            host.runUntil("ping back", () -> host.trans.pingBacks.size() > 0);
            // The ping back itself is the failure message, so a mismatch shows the whole payload.
            assertTrue(host.trans.pingBacks.get(0), host.trans.pingBacks.get(0).contains("\"qlid\":\"qa1001\""));
            host.loginWithPassword("player01", "secret01");
            // A non-null sdp is not enough on its own. The wait ends only once the saved config
            // equals the server's answer.
            host.runUntil("answer saved", () -> host.trans.sdp != null
                    && host.trans.sdp.equals(ConfigManager.getInstance().getSavedConfig()));
            // Only the first upload is looked at, and it has to be the login.
            JSONObject upload = host.trans.uploads.get(0);
            assertEquals("login", upload.getString("type"));
            assertTrue(host.events.contains("LoginSuccess " + upload.getJSONObject("p").getString("account")));
            assertEquals("qa1001", upload.getString("a"));
        } finally {
            host.stop();
        }
    }
}
