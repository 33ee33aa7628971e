/*
 * Parses an HTTP Date header into whole Unix seconds as a string, returning null when the text
 * does not parse.
 */
package com.belneto.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	/** HTTP Date 头转成秒级时间戳，无法解析时返回 null */
	public static String parseDate(String httpDate) {
		// Locale.US keeps English day and month names readable whatever the device language is.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date date = format.parse(httpDate);
			return String.valueOf(date.getTime() / 1000);
		} catch (ParseException e) {
			return null;
		}
	}
}
