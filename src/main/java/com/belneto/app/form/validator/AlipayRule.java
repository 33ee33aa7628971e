/*
 * Accepts text that is either a mobile number per StringUtils.isMobile or a whole-string match of
 * Android's email pattern; any other text gets the Alipay prompt.
 */
package com.belneto.app.form.validator;

import android.util.Patterns;

import com.belneto.app.util.StringUtils;
import com.rensafen.belneto.R;

/**
 * 支付宝账号：手机号或邮箱
 */
public class AlipayRule implements FieldRule.Rule {
	@Override
	public int check(String text) {
		return StringUtils.isMobile(text) || Patterns.EMAIL_ADDRESS.matcher(text).matches() ? 0 : R.string.please_enter_alipay;
	}
}
