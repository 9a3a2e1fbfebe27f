/*
 * Builds four public strings at class load. Each int minus 'a' becomes one char, and the result is
 * split on '%' into the tip, the message and two button labels, in that order.
 */
package com.alipay.android.pay;

public class PayUtilConstants {
	public static final String AUTH_CHK_FAIL_TIP;
	public static final String AUTH_CHK_FAIL_MSG;
	public static final String AUTH_CHK_FAIL_BTN_1;
	public static final String AUTH_CHK_FAIL_BTN_2;

	static {
		int[] ints = { 25649, 31131, 134, 24841, 30437, 35871, 22888, 27906, 26474, 35084, 25577, 26532, 12387, 35928,
				36238, 20177, 21615, 33816, 24568, 25577, 26532, 25207, 32870, 20076, 36830, 35894, 30089, 29353, 134,
				36238, 20177, 134, 20076, 36830, 35894, 30089, 29353, };
		char[] cs = new char[ints.length];
		for (int i = 0; i < ints.length; i++) {
			cs[i] = (char) (ints[i] - 'a');
		}
		// Fewer than three '%' separators would make ss[3] throw during class initialization.
		String[] ss = new String(cs).split("%");
		AUTH_CHK_FAIL_TIP = ss[0];
		AUTH_CHK_FAIL_MSG = ss[1];
		AUTH_CHK_FAIL_BTN_1 = ss[2];
		AUTH_CHK_FAIL_BTN_2 = ss[3];
	}
}
