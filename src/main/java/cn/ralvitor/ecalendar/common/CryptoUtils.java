package cn.ralvitor.ecalendar.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The auth_token cipher of the server requests: AES with the MD5 of the app key, URL-safe
 * Base64 without padding or line breaks.
 */
public final class CryptoUtils {
    private static final String APP_KEY = "APP_KEY_PLACEHOLDER";

    public static String encrypt(byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(APP_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(data),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] data) {
        return encrypt(data);
    }
}
