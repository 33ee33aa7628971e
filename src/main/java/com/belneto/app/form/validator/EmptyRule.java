/*
 * Passes any non-empty text; FieldRule trims first, so whitespace-only input fails.
 */
package com.belneto.app.form.validator;

import android.text.TextUtils;

import com.rensafen.belneto.R;

/**
 * 账号不能为空
 */
public class EmptyRule implements FieldRule.Rule {
	@Override
	public int check(String text) {
		return TextUtils.isEmpty(text) ? R.string.please_enter_account : 0;
	}
}
