/*
 * Reports the outcome of PayUtil.pay: success on status 9000, otherwise failure with a message.
 */
package com.alipay.android.pay;

public interface ListenerForPay {
	public void success();

	public void failure(String msg);
}
