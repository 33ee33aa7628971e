// Stand-in for the older Umeng social SDK's SocializeConfig: the platforms' sign-on handlers, kept by request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	/**
	 * Keeps the handler, unlike the Umeng SDK, which removes it.
	 */
	public void removeSsoHandler(SHARE_MEDIA platform) {
	}

	public void closeToast() {
	}
}
