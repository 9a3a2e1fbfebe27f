/*
 * Reads the raw result string of a pay call and keeps the text inside its resultStatus={...} and
 * memo={...} parts. A null raw result leaves both fields null.
 */
package com.alipay.android.pay;

/**
 * The result string of PayTask: resultStatus={...};memo={...};result={...}
 */
public class AlipayResult {
	private String resultStatus;
	private String memo;

	public AlipayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	// the value between "key={" and the "}" that ends its part
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// A part ends at the first "};" after its value, so a "}" inside the value is kept. The
		// last part has no ";" after it and ends at the last "}", so "x={a};memo={}" gives memo an
		// empty value.
		int end = content.indexOf("};", start);
		if (end < 0) {
			end = content.lastIndexOf("}");
		}
		if (end < start) {
			return null;
		}
		return content.substring(start, end);
	}
}
