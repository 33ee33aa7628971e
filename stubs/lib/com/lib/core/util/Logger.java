// Stand-in for the logger com.lib.core.util.Logger: writes to the Android log.
package com.lib.core.util;

public class Logger {
	public static void log(String msg) {
		android.util.Log.d("Logger", String.valueOf(msg));
	}
}
