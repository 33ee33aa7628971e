/*
 * Immutable question-and-answer pair; both strings are fixed at construction and exposed only
 * through getters, with no null checks.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 常见问题下的一个问答
 */
public class FaqSection {
	private final String question;
	private final String answer;

	public FaqSection(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
