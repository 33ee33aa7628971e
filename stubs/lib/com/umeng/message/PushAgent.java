// Stand-in for Umeng push PushAgent (com.umeng.message.PushAgent): there is no push service, so the device never
// gets registered and no message ever arrives; the agent only remembers whether push was switched on.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private boolean enabled;

	PushAgent() {
	}

	public static PushAgent getInstance(Context context) {
		return i.a(context);
	}

	public void enable() {
		enabled = true;
	}

	/** No registration takes place, so the callback is never called. */
	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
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
