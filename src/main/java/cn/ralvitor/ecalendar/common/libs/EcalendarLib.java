package cn.ralvitor.ecalendar.common.libs;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher for stored credentials and phone numbers: AES over UTF-8 text, Base64 out. Key n is
 * the MD5 of the app key followed by n.
 */
public final class EcalendarLib {
    private static final String APP_KEY = "APP_KEY_PLACEHOLDER";
    private static EcalendarLib instance;

    private EcalendarLib() {
    }

    public static synchronized EcalendarLib getInstance() {
        if (instance == null) {
            instance = new EcalendarLib();
        }
        return instance;
    }

    private static SecretKeySpec key(int index) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((APP_KEY + index).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    /** Encrypts the text; null stays null. */
    public final String doTheEncrypt(Context context, String text, int keyIndex) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(keyIndex));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what doTheEncrypt made with the same key; text it cannot read gives "". */
    public final String doTheSecrypt(Context context, String text, int keyIndex) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(keyIndex));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
