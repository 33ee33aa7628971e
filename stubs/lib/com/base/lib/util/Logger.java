// Stand-in for the logger com.base.lib.util.Logger: writes to the Android log.
package com.base.lib.util;

public class Logger {
	public static void log(String msg) {
		android.util.Log.d("Logger", String.valueOf(msg));
	}
}
