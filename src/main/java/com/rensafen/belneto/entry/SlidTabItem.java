/*
 * Pairs a home-page category tab's id and title with the Fragment shown for it, so each tab's
 * label and page travel together.
 */
package com.rensafen.belneto.entry;

import android.support.v4.app.Fragment;

/**
 * 首页分类标签：id、名称和它的页面
 */
public class SlidTabItem {
	private String id;
	private String title;
	private Fragment fragment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
