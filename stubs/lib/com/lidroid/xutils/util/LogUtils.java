// Stand-in for xUtils 2 LogUtils (com.lidroid.xutils.util.LogUtils): static log methods, tagged with the calling class,
// behind static on/off switches.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	/** Switches of the log levels; allowD is the one d(String) obeys, the other methods here write regardless. */
	public static boolean allowD = true, allowE = true, allowI = true, allowV = true;

	public static void d(String msg) { if (allowD) Log.d(tag(), String.valueOf(msg)); }

	/**
	 * Ignores allowE, which xUtils' LogUtils obeys; i and w likewise ignore their switches.
	 */
	public static void e(String msg) { Log.e(tag(), String.valueOf(msg)); }

	public static void i(String msg) { Log.i(tag(), String.valueOf(msg)); }

	public static void w(String msg) { Log.w(tag(), String.valueOf(msg)); }

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
