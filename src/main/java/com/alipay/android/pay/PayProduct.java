/*
 * One product row parsed from the server's id|subject|body|price lines; price goes into total_fee
 * as String.valueOf writes it.
 */
package com.alipay.android.pay;

public class PayProduct {
	public String id;
	public String subject;
	public String body;
	public float price;

	public PayProduct(String id, String subject, String body, float price) {
		super();
		this.id = id;
		this.subject = subject;
		this.body = body;
		this.price = price;
	}
}
