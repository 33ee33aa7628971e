// Stand-in for Umeng push PushAgent (com.umeng.message.PushAgent): there is no push service. The one agent remembers
// whether push was switched on and the callbacks and the notification handler the app hands it; the device gets
// registered, or a message arrives, only when a test's own call (register, deliver) hands one in while push is
// enabled, as the service would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static PushAgent instance;
	private boolean enabled;
	private IUmengRegisterCallback callback;
	private IUmengRegisterCallback registerCallback;
	private UmengNotificationClickHandler handler;

	PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) instance = new PushAgent();
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void enable() {
		enabled = true;
	}

	/**
	 * The callback hears of the device token when the service registers the device (register), beside the one
	 * setRegisterCallback keeps.
	 */
	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
		registerCallback = callback;
	}

	public void disable() {
		enabled = false;
	}

	/** Nothing was registered, so the callback is never called. */
	public void disable(IUmengUnregisterCallback callback) {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void onAppStart() {
	}

	/** Keeps the callback that hears of the device token (register). */
	public void setRegisterCallback(IUmengRegisterCallback callback) {
		this.callback = callback;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.handler = handler;
	}

	/** A test's call: the service has registered the device under deviceToken. */
	public void register(String deviceToken) {
		if (!isEnabled()) return;
		if (callback != null) callback.onRegistered(deviceToken);
		if (registerCallback != null) registerCallback.onRegistered(deviceToken);
	}

	/** A test's call: a message arrived and the user opened its notification. */
	public void deliver(Context context, UMessage msg) {
		if (isEnabled() && handler != null) handler.handleMessage(context, msg);
	}
}
