/*
 * Pairs a tab title with the fragment shown under it, so a tab screen can build both from one
 * list.
 */
package com.belneto.app.entity;

import android.support.v4.app.Fragment;

/**
 * 标签页：标题 + 页面
 */
public class CommonTabBean {
	private String title;
	private Fragment fragment;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}
