package com.google.android.vending.licensing;

/**
 * Stand-in for the licensing library's AESObfuscator: the stand-in policy keeps nothing.
 */
public class AESObfuscator {

    /**
     * Ignores its arguments; the library derives its AES key from them.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
