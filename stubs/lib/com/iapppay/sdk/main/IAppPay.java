// Stand-in for the iapppay SDK IAppPay (com.iapppay.sdk.main.IAppPay): there is no iapppay service; init does nothing.
package com.iapppay.sdk.main;

import android.app.Activity;

public class IAppPay {
	public static void init(Activity activity, int screenType, String appId) {
	}
}
