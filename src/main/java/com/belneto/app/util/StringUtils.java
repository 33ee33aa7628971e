/*
 * String helpers for time formatting, URL building with the device MAC address, and mobile number
 * checks.
 */
package com.belneto.app.util;

import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 秒级时间戳格式化为日期时间 */
	public static String formatTime(Long time) {
		return AppUtils2.formatTime(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** 网页地址后加上设备号 */
	public static String buildUrl(String url) {
		return url + "\\imei\\" + AppUtils.getMacAddress();
	}

	/** 是否是手机号码 */
	public static boolean isMobile(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
