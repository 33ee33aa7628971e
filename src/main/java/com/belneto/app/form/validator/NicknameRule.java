/*
 * Length must be 2 to 12 chars inclusive, so empty text fails with the same prompt.
 */
package com.belneto.app.form.validator;

import com.rensafen.belneto.R;

/**
 * 昵称2-12个字
 */
public class NicknameRule implements FieldRule.Rule {
	@Override
	public int check(String text) {
		return text.length() < 2 || text.length() > 12 ? R.string.nickname_promt1 : 0;
	}
}
