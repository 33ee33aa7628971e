/*
 * Chains FieldRules through add and build, both returning the same instance. validate walks the
 * rules in insertion order, and an empty validator returns true.
 */
package com.belneto.app.form.validator;

import android.widget.Button;

import java.util.ArrayList;

/**
 * 表单校验：提交按钮点击时调用validate()，按添加顺序逐项校验，
 * 第一项不通过时提示其错误并返回false
 */
public class FormValidator {
	private final ArrayList<FieldRule> mRules = new ArrayList<FieldRule>();

	/**
	 * @param button 触发校验的提交按钮
	 */
	public FormValidator(Button button) {
	}

	public FormValidator add(FieldRule rule) {
		mRules.add(rule);
		return this;
	}

	public FormValidator build() {
		return this;
	}

	public boolean validate() {
		for (FieldRule rule : mRules) {
			if (!rule.validate()) {
				return false;
			}
		}
		return true;
	}
}
