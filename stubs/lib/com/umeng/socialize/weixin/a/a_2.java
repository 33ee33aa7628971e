// Stand-in for the older Umeng social SDK's UMWXHandler under its obfuscated name com.umeng.socialize.weixin.a.a_2.
package com.umeng.socialize.weixin.a;

import android.app.Activity;

import com.umeng.socialize.weixin.controller.UMWXHandler;

public class a_2 extends UMWXHandler {
	public a_2(Activity activity, String appId, String appSecret) {
		super(activity, appId, appSecret);
	}

	/** showCompressToast */
	public void a(boolean show) {
		showCompressToast(show);
	}

	/** setRefreshTokenAvailable */
	public void e(boolean available) {
	}
}
