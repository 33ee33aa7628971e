/*
 * Logs a warning through xUtils LogUtils that names a deprecated attribute and the one to use
 * instead.
 */
package com.rensafen.belneto.custom.view.refresh.lib;

import com.lidroid.xutils.util.LogUtils;

/**
 * Utils 工具类
 * 
 */
public class Utils {

	public static void warnDeprecation(String depreacted, String replacement) {
		LogUtils.w("You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
	}
}
