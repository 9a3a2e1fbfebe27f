/*
 * Runs under Robolectric, so android.util.Base64 behaves as on a device. Each test builds its own
 * input in place and needs no server.
 */
package com.alipay.android.pay;

import android.util.Base64;

import com.dalranix.core.util.DESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules PayUtil relies on: the result string of PayTask, the order's signature, the DES cipher.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

	@Test
	public void alipayResultReadsStatusAndMemo() {
		// memo keeps its inner braces and semicolon, so the parser has to match braces rather than
		// stop at the first } or ;.
		AlipayResult r = new AlipayResult("resultStatus={6001};memo={a;b {c}};result={x=\"1\"}");
		assertEquals("6001", r.getResultStatus());
		assertEquals("a;b {c}", r.getMemo());

		// Field order does not matter, and an empty memo gives an empty string, not null.
		r = new AlipayResult("memo={};resultStatus={9000}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("", r.getMemo());

		// With no resultStatus field, the getter returns null.
		assertNull(new AlipayResult("").getResultStatus());
	}

	@Test
	public void signVerifiesWithThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit pair is made on every run; Rsa.sign takes the private key as Base64 of
		// its encoded PKCS#8 bytes.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// The non-ASCII subject checks that the signed bytes are UTF-8, as the verifier reads
		// them.
		String order = "partner=\"p1\"&subject=\"专业版\"";

		String sign = Rsa.sign(order, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));

		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(order.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
		// verify resets the Signature, so this checks the same signature against the text with one
		// added space, which must fail.
		verifier.update((order + " ").getBytes("UTF-8"));
		assertFalse(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
	}

	@Test
	public void keyCodecIsTheAppsDesCipher() throws Exception {
		String info = "com.example.pro&pid&device-1";
		String secret = KeyCodec.encryptDES(info, "k3yK3y99");
		assertEquals(info, KeyCodec.decryptDES(secret, "k3yK3y99"));
		// Text encrypted by KeyCodec also decrypts with DESUtils, so both use the same cipher,
		// mode and encoding.
		assertEquals(info, DESUtils.decryptDES(secret, "k3yK3y99"));
	}
}
