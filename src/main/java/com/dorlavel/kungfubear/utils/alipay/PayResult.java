/*
 * Fills its three fields by searching the raw string for each key in turn, so the order of keys in
 * the input does not matter.
 */
package com.dorlavel.kungfubear.utils.alipay;

import android.text.TextUtils;

/**
 * 支付宝同步返回的结果，格式如 resultStatus={9000};result={...};memo={...}
 * 9000 支付成功，8000 结果确认中。没有的项为 null。
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * 取 key={...} 花括号中的内容，到下一个 "};" 或最后一个 "}" 为止
	 */
	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// For resultStatus={9000};memo={} the status ends at the "};" after 9000, while memo has
		// no "};" after it, so the final "}" ends it as an empty string. A value that itself
		// contains "};" is cut there.
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		// end < start when no closing brace follows the value, e.g. for input ending in "memo={";
		// that case yields null.
		if (end < start) {
			return null;
		}
		return rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
