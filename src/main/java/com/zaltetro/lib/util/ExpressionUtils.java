/*
 * Turns emotion tags in message text into drawable names, then shows matching names as inline
 * images.
 */
package com.zaltetro.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把消息中的表情标记换成表情图片
 */
public class ExpressionUtils {

	/**
	 * 表情标记（见 EmotionMap）换成表情图片名
	 */
	public static String replaceEmojiTags(Context context, String content) {
		for (Object entry : EmotionPanel.emotions.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			content = content.replace((String) e.getKey(), (String) e.getValue());
		}
		return content;
	}

	/**
	 * 与 pattern 匹配的图片名显示为该图片；找不到图片的保留原文
	 */
	public static SpannableString createExpressionSpannable(Context context, String text, String pattern) {
		SpannableString spannable = new SpannableString(text);
		// The pattern is compiled on each call and matched case-insensitively, and the text of
		// each match is used as a drawable name.
		Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(text);
		while (matcher.find()) {
			int resId = ResourceHelper.getInstance(context).getDrawableId(matcher.group());
			// A non-positive id means there is no such drawable, so that match keeps its plain
			// text.
			if (resId > 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// An ImageSpan draws within the drawable's bounds, so they are set to its
				// intrinsic size; the exclusive flags keep text typed at either edge out of the
				// span.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
