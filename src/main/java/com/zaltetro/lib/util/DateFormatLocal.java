/*
 * Gives each thread its own lazily built SimpleDateFormat, because SimpleDateFormat instances are
 * not thread-safe.
 */
package com.zaltetro.lib.util;

import java.text.SimpleDateFormat;

final class DateFormatLocal extends ThreadLocal {

	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("");
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}

}
