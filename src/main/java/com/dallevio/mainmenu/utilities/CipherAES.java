package com.dallevio.mainmenu.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers values the app keeps in its preferences, and gives the store's licence key.
 */
public class CipherAES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * Key material of the stored values; a value only has to be unreadable in the preferences
     * file, nothing reads it back.
     */
    private static final String KEY_SEED = "com.dallevio.mainmenu.preferences";

    /**
     * AES-ciphers a value with a random IV.
     *
     * @return Base64 of the IV followed by the ciphered bytes
     */
    public static String cipher(String value) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] ciphered = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + ciphered.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(ciphered, 0, out, IV_LENGTH, ciphered.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * The store's licence key (Base64 public key) is not part of this build, and none is made.
     *
     * @return an empty key
     */
    public static String getBaseKey() {
        return "";
    }
}
