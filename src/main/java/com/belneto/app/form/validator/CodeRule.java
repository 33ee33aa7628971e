/*
 * Rejects only empty text; FieldRule trims first, so spaces alone also count as empty.
 */
package com.belneto.app.form.validator;

import android.text.TextUtils;

import com.rensafen.belneto.R;

/**
 * 图形验证码不能为空
 */
public class CodeRule implements FieldRule.Rule {
	@Override
	public int check(String text) {
		return TextUtils.isEmpty(text) ? R.string.please_enter_code : 0;
	}
}
