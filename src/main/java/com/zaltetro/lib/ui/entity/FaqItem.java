/*
 * Immutable pair of an FAQ entry's id and its display text, both set once in the constructor and
 * never changed.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 常见问题列表中的一项
 */
public class FaqItem {
	private final String id;
	private final String content;

	public FaqItem(String id, String content) {
		this.id = id;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
