/*
 * Encrypts strings with an RSA public key read from an asset file and returns Base64 text. The
 * parsed key is cached in a static field shared by all calls, so the asset is read at most once
 * after a successful load.
 */
package com.tallerel.framework.utils;

import android.util.Base64;

import com.tallerel.framework.FwManager;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密。公钥(X.509, base64)随应用发布在assets的tallerel_rsa_public.txt中
 */
public class RSAUtil {

    private static final String KEY_FILE = "tallerel_rsa_public.txt";

    private static PublicKey sPublicKey;

    private RSAUtil() {}

    /**
     * 用公钥加密(RSA/ECB/PKCS1Padding), 返回base64; 出错时返回空串
     */
    public static String getRSAEncrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            // PKCS#1 padding limits the input to the key size in bytes minus 11, for example 245
            // bytes with a 2048-bit key; longer content throws, and the method returns the empty
            // string.
            byte[] data = cipher.doFinal(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 output on one line, with no line breaks.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Synchronized, so concurrent first calls parse the asset only once; if loading throws,
     * sPublicKey stays null and the next call tries again.
     */
    private static synchronized PublicKey getPublicKey() throws Exception {
        if (sPublicKey == null) {
            // Needs FwManager's context to be set before the first encryption.
            InputStream in = FwManager.getContext().getAssets().open(KEY_FILE);
            StringBuilder sb = new StringBuilder();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, read, "UTF-8"));
            }
            in.close();
            // trim removes surrounding whitespace, such as a trailing newline in the asset, before
            // the X.509 key bytes are Base64-decoded.
            byte[] keyBytes = Base64.decode(sb.toString().trim(), Base64.DEFAULT);
            sPublicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        }
        return sPublicKey;
    }
}
