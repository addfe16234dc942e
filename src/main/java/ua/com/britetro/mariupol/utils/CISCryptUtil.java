package ua.com.britetro.mariupol.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values AuthManager keeps in the preferences (token, e-mail). AES in CBC mode with a
 * 128 bit key taken from the SHA-256 of the app's package name; every encryption gets a fresh
 * random IV, stored in front of the cipher text. The result is Base64 text.
 * Errors come out as IllegalStateException, e.g. when a value stored in clear text is decrypted.
 */
public final class CISCryptUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final int KEY_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private CISCryptUtil() {
    }

    /**
     * A null value stays null.
     */
    public static String encryptString(String value, Context context) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(context), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF_8));

            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Can't encrypt value", e);
        }
    }

    /**
     * A null value stays null. Text that encryptString did not make (an empty string included)
     * throws.
     */
    public static String decryptString(String value, Context context) {
        if (value == null) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("Value is not encrypted", e);
        }
        if (data.length <= IV_LENGTH) {
            throw new IllegalStateException("Value is not encrypted");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, buildKey(context), new IvParameterSpec(data, 0, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(decrypted, UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Can't decrypt value", e);
        }
    }

    private static SecretKeySpec buildKey(Context context) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(UTF_8));
        return new SecretKeySpec(digest, 0, KEY_LENGTH, "AES");
    }
}
