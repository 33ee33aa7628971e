/*
 * Checks, in order, emptiness, a length of 6 to 20, and, when built with another field, equality
 * with that field's trimmed text; the first failing check decides the prompt.
 */
package com.belneto.app.form.validator;

import android.text.TextUtils;
import android.widget.EditText;

import com.rensafen.belneto.R;

/**
 * 密码6-20位；传入另一密码框时还须与它一致(确认密码)
 */
public class PasswordRule implements FieldRule.Rule {
	private final EditText mFirst;

	public PasswordRule() {
		this(null);
	}

	public PasswordRule(EditText first) {
		mFirst = first;
	}

	@Override
	public int check(String text) {
		if (TextUtils.isEmpty(text)) {
			return R.string.please_enter_password;
		}
		if (text.length() < 6 || text.length() > 20) {
			return R.string.password_length_error;
		}
		// The other field is trimmed just as FieldRule trims this one, so surrounding spaces alone
		// do not cause a mismatch.
		if (mFirst != null && !text.equals(mFirst.getText().toString().trim())) {
			return R.string.pwd_not_match;
		}
		return 0;
	}
}
