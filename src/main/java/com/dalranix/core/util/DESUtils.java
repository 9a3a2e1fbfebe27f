/*
 * Encrypts and decrypts strings with a fresh DES cipher that cipher() builds on every call, so
 * calls share no state and may run on any thread. The two public methods are inverses for the same
 * key.
 */
package com.dalranix.core.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over UTF-8 text; the cipher text travels as Base64.
 * The key needs at least 8 characters, only the first 8 bytes count.
 */
public class DESUtils {

    public static String encryptDES(String data, String key) throws Exception {
        // PKCS5 pads to a multiple of 8 bytes: the 9-byte text {"ret":0} becomes 16 bytes, which
        // are 24 Base64 characters.
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Throws when data is no Base64, or was not encrypted with this key.
     */
    public static String decryptDES(String data, String key) throws Exception {
        // Base64.DEFAULT accepts line breaks on decode, so wrapped input still decodes.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(bytes, "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec counts UTF-8 bytes, not characters, and throws InvalidKeyException when there
        // are fewer than 8.
        DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}
