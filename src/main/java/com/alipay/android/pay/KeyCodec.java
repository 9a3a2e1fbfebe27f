/*
 * Passes DES encryption and decryption straight to DESUtils, so every caller shares one cipher and
 * gets its exceptions unchanged.
 */
package com.alipay.android.pay;

import com.dalranix.core.util.DESUtils;

/**
 * The app's one DES cipher (DESUtils), under the names PayUtil calls.
 */
public class KeyCodec {
	public static String encryptDES(String data, String key) throws Exception {
		return DESUtils.encryptDES(data, key);
	}

	public static String decryptDES(String data, String key) throws Exception {
		return DESUtils.decryptDES(data, key);
	}
}
