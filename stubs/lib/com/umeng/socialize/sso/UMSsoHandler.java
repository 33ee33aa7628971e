// Stand-in for the older Umeng social SDK's UMSsoHandler: a platform's single sign-on, which hands its activity
// result on; nothing signs in here, so there is nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	private final int requestCode;

	public UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	public void addToSocialSDK() {
	}
}
