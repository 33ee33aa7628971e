/*
 * Gives each thread its own lazily built "yyyy-MM-dd HH:mm:ss" SimpleDateFormat, which
 * AppUtils.parseDateTime relies on.
 */
package com.zaltetro.lib.util;

import java.text.SimpleDateFormat;

final class DateTimeFormatLocal extends ThreadLocal {
	
	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}

}
