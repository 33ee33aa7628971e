/*
 * Pairs one input with a Rule. validate reads either the edit text or the fixed string given at
 * construction, trims it and passes it to the rule. A nonzero result is shown as a toast and moves
 * focus to the edit text when there is one.
 */
package com.belneto.app.form.validator;

import android.widget.EditText;

import com.belneto.app.MainThreadToast;

/**
 * 一个输入(输入框或字符串)及其校验规则
 */
public class FieldRule {
	/**
	 * 校验规则：通过返回0，否则返回错误提示的字符串资源id
	 */
	public interface Rule {
		int check(String text);
	}

	private final EditText mView;
	private final String mText;
	private final Rule mRule;

	public FieldRule(EditText view, Rule rule) {
		mView = view;
		mText = null;
		mRule = rule;
	}

	public FieldRule(String text, Rule rule) {
		mView = null;
		mText = text;
		mRule = rule;
	}

	/**
	 * 不通过时提示错误，并让输入框获得焦点
	 */
	boolean validate() {
		// A null fixed string is checked as empty, so rules here always receive a non-null string.
		String text = mView != null ? mView.getText().toString().trim() : (mText == null ? "" : mText.trim());
		int error = mRule.check(text);
		if (error == 0) {
			return true;
		}
		MainThreadToast.showToastRes(error);
		if (mView != null) {
			mView.requestFocus();
		}
		return false;
	}
}
