// Stand-in for the older Umeng social SDK's SocializeConfig: the platforms' sign-on handlers, kept by request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.u;

public class SocializeConfig {
	private final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

	/** setSsoHandler */
	public void a(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	/** getSsoHandler */
	public u a(int requestCode) {
		UMSsoHandler handler = handlers.get(requestCode);
		return handler instanceof u ? (u) handler : null;
	}

	/** removeSsoHandler */
	public void d(SHARE_MEDIA platform) {
	}

	/** removeSsoHandler */
	public void d(h platform) {
	}

	/** closeToast */
	public void p() {
	}

	public void closeToast() {
	}
}
