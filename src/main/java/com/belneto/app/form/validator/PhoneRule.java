/*
 * Delegates entirely to StringUtils.isMobile and returns the phone prompt when it rejects the
 * text.
 */
package com.belneto.app.form.validator;

import com.belneto.app.util.StringUtils;
import com.rensafen.belneto.R;

/**
 * 手机号码
 */
public class PhoneRule implements FieldRule.Rule {
	@Override
	public int check(String text) {
		return StringUtils.isMobile(text) ? 0 : R.string.input_right_phone;
	}
}
