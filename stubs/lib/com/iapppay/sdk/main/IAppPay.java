// Stand-in for the iapppay SDK IAppPay (com.iapppay.sdk.main.IAppPay): there is no iapppay service; init does nothing
// and every payment answers unpaid, as the user having cancelled it.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 2;

	/**
	 * Ignores its arguments and sets nothing up; the iapppay SDK initializes itself on this call.
	 */
	public static void init(Activity activity, int screenType, String appId) {
	}

	/** Opens no cashier: answers PAY_CANCEL on the main thread. */
	public static void startPay(Activity activity, String params, final IPayResultCallback callback, int payType) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(PAY_CANCEL, null, "支付已取消");
			}
		});
	}
}
