package app.config;

import app.net.crypto.SecureStorage;

import java.util.UUID;

/**
 * What the reporting keeps across runs, in SecureStorage: this install's id, the server's config
 * from the last upload's answer (sdp, encrypted with the app id) and the activation flag.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two first calls cannot store two different ids; the id then lasts across
     * runs.
     */
    public synchronized String getSessionId() {
        String id = SecureStorage.get("session_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SecureStorage.save("session_id", id);
        }
        return id;
    }

    /**
     * Same value as getSdp.
     */
    public String getSavedConfig() {
        return getSdp();
    }

    public String getSdp() {
        return SecureStorage.get("sdp");
    }

    public void setSdp(String sdp) {
        SecureStorage.save("sdp", sdp);
    }

    /** The activation flag, sent back with each upload once set. */
    public String getEdp() {
        // Gives "" until setActivated has run.
        return SecureStorage.get("activated");
    }

    public void setActivated(String activated) {
        SecureStorage.save("activated", activated);
    }
}
