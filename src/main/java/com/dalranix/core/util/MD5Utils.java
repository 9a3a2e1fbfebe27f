/*
 * Hashes a string with MD5 and turns the 16-byte digest into hex through the HEX table, two
 * characters per byte.
 */
package com.dalranix.core.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String MD5(String s) {
        byte[] digest;
        try {
            // Both checked exceptions become RuntimeException, so callers need no try block.
            digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        char[] cs = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The mask drops the sign bits that Java keeps when it shifts a negative byte: 0xA5 is
            // -91, >> 4 gives -6, and & 0x0f leaves 10, so 'a' is written, then the low nibble
            // gives '5'.
            cs[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            cs[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(cs);
    }
}
