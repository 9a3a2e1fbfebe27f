/*
 * Holds the merchant settings that PayUtil.readConfig reads for each package name; partner and
 * privatePkcs8 feed order building and signing.
 */
package com.alipay.android.pay;

class PayConfig {
	String partner;
	String seller;
	String publicKey;
	String privatePkcs8;
}
