/*
 * Signs a string with an RSA private key given as Base64 PKCS#8 text. It runs SHA1withRSA over the
 * string's UTF-8 bytes and returns the signature as Base64 with no line breaks.
 */
package com.alipay.android.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class Rsa {
	private static final String SIGN_ALGORITHMS = "SHA1withRSA";

	/**
	 * 用商户私钥(PKCS8, Base64)对订单签名，返回Base64的签名
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as bad Base64 or a key that isn't PKCS#8 RSA, becomes an unchecked
			// RuntimeException, so callers never get a null signature.
			throw new RuntimeException(e);
		}
	}
}
