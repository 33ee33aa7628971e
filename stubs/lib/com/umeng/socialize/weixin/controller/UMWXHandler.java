// Stand-in for the older Umeng social SDK's UMWXHandler: adds WeChat to the platforms; nothing is registered here.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void showCompressToast(boolean show) {
	}

	public void setToCircle(boolean circle) {
	}

	public void addToSocialSDK() {
	}

	public void setRefreshTokenAvailable(boolean available) {
	}
}
