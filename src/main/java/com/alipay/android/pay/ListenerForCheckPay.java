/*
 * Callbacks for PayUtil.chk. Each outcome of the paid check calls one of these methods, and all of
 * them do nothing unless overridden.
 */
package com.alipay.android.pay;

/**
 * 支付检查用监听器，因为不是所有的APP都需要实现所有回调方法，所以回调接口使用类，以减少代码量。
 */
public abstract class ListenerForCheckPay {
	/**
	 * 无次数限制。
	 */
	public void allow() {
	}

	public void dontAllow() {

	}

	public void count(int count) {

	}

	public void retry(String error) {

	}
}
