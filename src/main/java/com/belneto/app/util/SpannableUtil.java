/*
 * Builds prefix + text + suffix with only the middle colored by the hot_color resource.
 */
package com.belneto.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;

public class SpannableUtil {
	/** 前缀 + 高亮数字 + 后缀 */
	public static SpannableString highlightNumber(String prefix, int number, String suffix) {
		return highlightText(prefix, String.valueOf(number), suffix);
	}

	/** 前缀 + 高亮文字 + 后缀 */
	public static SpannableString highlightText(String prefix, String text, String suffix) {
		SpannableString span = new SpannableString(prefix + text + suffix);
		int color = MyApplication.sResource.getColor(R.color.hot_color);
		// The span covers the text after the prefix: prefix "Won " and 12 color indices 4 and 5,
		// with end 6 exclusive.
		span.setSpan(new ForegroundColorSpan(color), prefix.length(), prefix.length() + text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
