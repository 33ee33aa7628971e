// Stand-in for Umeng analytics MobclickAgent under its obfuscated name com.umeng.a.g: records nothing, there is no
// analytics service.
package com.umeng.a;

import android.content.Context;

public class g {
	/** onPageStart */
	public static void a(String page) {
	}

	/** onPageEnd */
	public static void b(String page) {
	}

	/** onResume / onPause */
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	/** onEvent */
	public static void b(Context context, String event) {
	}

	/** openActivityDurationTrack */
	public static void e(boolean track) {
	}
}
