// Stand-in for Umeng push PushAgent (com.umeng.message.PushAgent): there is no push service. The agent remembers
// whether push was switched on and the callbacks the app hands it; the device gets registered, or a message
// arrives, only when a test's own call (i.register, i.deliver) hands one in, as the service would.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private boolean enabled;
	IUmengRegisterCallback registerCallback;

	PushAgent() {
	}

	public static PushAgent getInstance(Context context) {
		return i.a(context);
	}

	public void enable() {
		enabled = true;
	}

	/** The callback hears of the device token when the service registers the device (i.register). */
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
}
