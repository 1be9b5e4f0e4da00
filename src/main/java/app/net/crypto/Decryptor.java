package app.net.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/** Opens what Encryptor sealed with the same key; another key or altered text throws. */
public class Decryptor {

    public static String decrypt(String text, String key) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the nonce; the rest is cipher text with its 16-byte tag.
        cipher.init(Cipher.DECRYPT_MODE, Encryptor.keyOf(key), new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), "UTF-8");
    }
}
