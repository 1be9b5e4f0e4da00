package app.net.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM under the SHA-256 of the key text; the answer is Base64 of a random 12-byte nonce
 * followed by the cipher text and its tag. Used for the upload's "e" and for the saved config.
 */
public class Encryptor {

    public static String encrypt(String text, String key) throws Exception {
        byte[] nonce = new byte[12];
        // A fresh nonce per call, so equal texts under one key give different output.
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
        // Example: 5 bytes of text give 12 + 5 + 16 = 33 bytes, 44 Base64 characters.
        byte[] out = new byte[nonce.length + sealed.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Any key text works: its SHA-256 always gives the 32 bytes AES-256 needs.
     */
    static SecretKeySpec keyOf(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), "AES");
    }
}
