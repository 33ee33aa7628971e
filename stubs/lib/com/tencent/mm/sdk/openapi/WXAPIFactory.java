// Stand-in for WeChat SDK WXAPIFactory (com.tencent.mm.sdk.openapi.WXAPIFactory): hands out an IWXAPI that reaches no
// WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}

			@Override
			public void unregisterApp() {
			}
		};
	}
}
