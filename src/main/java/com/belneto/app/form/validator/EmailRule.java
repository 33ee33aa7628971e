/*
 * Matches the whole trimmed text against Android's email pattern; empty text fails and gets the
 * email prompt.
 */
package com.belneto.app.form.validator;

import android.util.Patterns;

import com.rensafen.belneto.R;

/**
 * 邮箱格式
 */
public class EmailRule implements FieldRule.Rule {
	@Override
	public int check(String text) {
		return Patterns.EMAIL_ADDRESS.matcher(text).matches() ? 0 : R.string.please_enter_email;
	}
}
