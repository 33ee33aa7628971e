// Stand-in for xUtils 2 LogUtils under its readable name: static log methods, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void d(String msg) { Log.d(tag(), String.valueOf(msg)); }

	public static void e(String msg) { Log.e(tag(), String.valueOf(msg)); }

	public static void i(String msg) { Log.i(tag(), String.valueOf(msg)); }

	public static void w(String msg) { Log.w(tag(), String.valueOf(msg)); }

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
