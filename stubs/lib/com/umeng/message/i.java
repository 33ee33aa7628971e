// Stand-in for Umeng push PushAgent under its obfuscated name com.umeng.message.i; it is the one PushAgent
// instance, so both names reach the same state.
package com.umeng.message;

import android.content.Context;

public class i extends PushAgent {
	private static i instance;

	/** getInstance */
	public static synchronized i a(Context context) {
		if (instance == null) instance = new i();
		return instance;
	}

	/** setDebugMode */
	public void a(boolean debug) {
	}

	/** enable */
	public void a() {
		enable();
	}

	/** disable */
	public void b() {
		disable();
	}

	/** enable(callback): nothing ever registers, so the callback is never called. */
	public void a(b_2 callback) {
		enable();
	}

	/** setNotificationClickHandler: no notification ever arrives, so the handler is never called. */
	public void b(UmengNotificationClickHandler handler) {
	}

	/** disable(callback): nothing was registered, so the callback is never called. */
	public void a(c_2 callback) {
		disable();
	}

	/** isEnabled */
	public boolean c() {
		return isEnabled();
	}
}
