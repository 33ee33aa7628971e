// Stand-in for xUtils 2 LogUtils (com.lidroid.xutils.util.LogUtils, obfuscated as com.b.a.g.d): static log methods
// behind static on/off switches.
package com.b.a.g;

import android.util.Log;

public class d {
	/** Switches of the log levels; b is the debug level that b(String) writes at. */
	public static boolean b = true, c = true, d = true, e = true;

	/** d(String): debug log, tagged with the calling class. */
	public static void b(String msg) {
		if (!b) return;
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String tag = caller.getClassName();
		Log.d(tag.substring(tag.lastIndexOf('.') + 1), String.valueOf(msg));
	}
}
