// Stand-in for Umeng push PushAgent under its obfuscated name com.umeng.message.i; it is the one PushAgent
// instance, so both names reach the same state. It keeps the register callback and the notification handler
// the app sets, and hands them what a test's own call gives (register, deliver) while push is enabled.
package com.umeng.message;

import android.content.Context;

public class i extends PushAgent {
	private static i instance;
	private b_2 callback;
	private UmengNotificationClickHandler handler;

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

	/** setRegisterCallback, and enable(callback) for the older settings screen: keeps the callback and enables push. */
	public void a(b_2 callback) {
		this.callback = callback;
		enable();
	}

	/** setNotificationClickHandler */
	public void b(UmengNotificationClickHandler handler) {
		this.handler = handler;
	}

	/** A test's call: the service has registered the device under deviceToken. */
	public void register(String deviceToken) {
		if (!isEnabled()) return;
		if (callback != null) callback.onRegistered(deviceToken);
		if (registerCallback != null) registerCallback.onRegistered(deviceToken);
	}

	/** A test's call: a message arrived and the user opened its notification. */
	public void deliver(Context context, com.umeng.message.a.a_2 msg) {
		if (isEnabled() && handler != null) handler.handleMessage(context, msg);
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
