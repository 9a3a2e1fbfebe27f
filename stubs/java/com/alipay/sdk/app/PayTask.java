package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the billing SDK's PayTask: pay answers unpaid. Only a test's own call of
 * answerNextPaid() makes the next pay answer paid (resultStatus 9000).
 */
public class PayTask {
	private static boolean nextPaid;

	public PayTask(Activity activity) {
	}

	/**
	 * Called by tests only: the next pay answers paid.
	 */
	public static synchronized void answerNextPaid() {
		nextPaid = true;
	}

	/**
	 * orderInfo is ignored and nothing is shown, unlike the Alipay SDK's pay.
	 */
	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			if (nextPaid) {
				nextPaid = false;
				return "resultStatus={9000};memo={};result={}";
			}
		}
		// 6001: the order was left unpaid
		return "resultStatus={6001};memo={not paid};result={}";
	}
}
