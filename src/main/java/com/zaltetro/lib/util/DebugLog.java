/*
 * Logs to logcat under the tag zaltetro only while KefuApi.debugMode is set.
 */
package com.zaltetro.lib.util;

import android.util.Log;

import com.zaltetro.lib.api.KefuApi;

/**
 * 调试日志，仅在 KefuApi.setDebugMode(true) 后输出
 */
public class DebugLog {
	public static void debugLog(String msg) {
		if (KefuApi.debugMode) {
			Log.d("zaltetro", String.valueOf(msg));
		}
	}
}
