// Stand-in for Alipay PayTask (com.alipay.sdk.app.PayTask): there is no Alipay here, so every payment answers
// unpaid, as the user having cancelled it (result status 6001), unless a test's own call sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Set only by a test's own call: the next payments answer paid (result status 9000). */
	public static boolean paid;

	/**
	 * Ignores the activity, unlike Alipay's PayTask.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid) return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={支付已取消};result={}";
	}
}
