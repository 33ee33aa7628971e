// Stand-in for Alipay PayTask (com.alipay.sdk.app.PayTask): there is no Alipay here, so every payment answers
// unpaid, as the user having cancelled it (result status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付已取消};result={}";
	}
}
