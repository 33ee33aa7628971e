/*
 * Pulls the resultStatus and result values out of a PayTask result string made of key={value}
 * pairs. Either value is null when its key is absent or the text is empty.
 */
package com.belneto.app.model;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 的返回：resultStatus={状态码};memo={说明};result={结果}
 * 状态码 9000 成功，8000 处理中，其他为失败或取消
 */
public class AlipayResult {
	private String resultStatus;
	private String result;

	public AlipayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * Example: in "resultStatus={x};result={ok}" the result value starts after "result={"; with no
	 * "};" after it, it ends at the last "}", giving "ok".
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = TextUtils.isEmpty(content) ? -1 : content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = content.indexOf("};", start);
		// Falls back to the last closing brace for the final pair, which has no trailing
		// semicolon.
		if (end < 0) {
			end = content.lastIndexOf("}");
		}
		return end < start ? null : content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
