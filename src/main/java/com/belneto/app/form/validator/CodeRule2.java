/*
 * Same empty check as CodeRule, returning its own prompt resource instead.
 */
package com.belneto.app.form.validator;

import android.text.TextUtils;

import com.rensafen.belneto.R;

/**
 * 短信验证码不能为空
 */
public class CodeRule2 implements FieldRule.Rule {
	@Override
	public int check(String text) {
		return TextUtils.isEmpty(text) ? R.string.verification_cannot_be_empty : 0;
	}
}
