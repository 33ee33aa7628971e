/*
 * Empty text gets one prompt and text under 6 chars another; hello (5) fails and hello! (6)
 * passes.
 */
package com.belneto.app.form.validator;

import android.text.TextUtils;

import com.rensafen.belneto.R;

/**
 * 晒单内容不能为空，且不少于6个字
 */
public class LengthRule implements FieldRule.Rule {
	@Override
	public int check(String text) {
		if (TextUtils.isEmpty(text)) {
			return R.string.please_enter_content;
		}
		return text.length() < 6 ? R.string.enter_content_promt : 0;
	}
}
