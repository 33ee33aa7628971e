/*
 * Switches between fragments from a row of tab views in the android:id/tabs TabWidget. setup must
 * run before addTab, since addTab uses the manager and the widget that setup finds. Each tab
 * records a fragment class and its arguments; setCurrentTab creates the fragment under the tab's
 * tag on first show, and otherwise shows or hides existing ones in one transaction, so fragments
 * keep their state across switches.
 */
package com.belneto.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * 底部标签切换Fragment。标签视图放在 android:id/tabs 的TabWidget里，切换时隐藏、显示Fragment而不销毁，
 * 标签的tag就是Fragment的tag。
 */
public class TabFragmentHost extends FrameLayout implements View.OnClickListener {

	/** 一个标签：tag 和底部的标签视图 */
	public class TabSpec {
		final String tag;
		View indicator;
		Class<?> clss;
		Bundle args;

		TabSpec(String tag) {
			this.tag = tag;
		}

		public TabSpec setIndicator(View view) {
			indicator = view;
			return this;
		}
	}

	private final ArrayList<TabSpec> tabs = new ArrayList<TabSpec>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private TabWidget tabWidget;
	private TabHost.OnTabChangeListener onTabChangeListener;
	private int currentTab = -1;

	public TabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 布局里要有 android:id/tabs 的TabWidget */
	public void setup(Context context, FragmentManager manager, int containerId) {
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
	}

	public TabSpec newTabSpec(String tag) {
		return new TabSpec(tag);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle bundle) {
		tabSpec.clss = clss;
		tabSpec.args = bundle;
		tabs.add(tabSpec);
		tabWidget.addView(tabSpec.indicator);
		tabSpec.indicator.setOnClickListener(this);
		// A fragment already found by this tag, e.g. one restored by the FragmentManager, is
		// hidden unless this is the first tab, which is about to be shown.
		Fragment fragment = manager.findFragmentByTag(tabSpec.tag);
		if (currentTab >= 0 && fragment != null && !fragment.isHidden()) {
			manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
		}
		// Only the first addTab finds currentTab below 0, so tab 0 becomes current automatically.
		if (currentTab < 0) setCurrentTab(0);// 第一个标签加入后显示它
	}

	public TabWidget getTabWidget() {
		return tabWidget;
	}

	public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
		onTabChangeListener = l;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.size(); i++) {
			// Matched by identity against each tab's indicator view.
			if (tabs.get(i).indicator == v) setCurrentTab(i);
		}
	}

	public void setCurrentTab(int index) {
		// Reselecting the current tab or passing an out-of-range index does nothing, so the
		// listener fires only on real changes.
		if (index == currentTab || index < 0 || index >= tabs.size()) return;
		currentTab = index;
		FragmentTransaction ft = manager.beginTransaction();
		for (int i = 0; i < tabs.size(); i++) {
			TabSpec tab = tabs.get(i);
			Fragment fragment = manager.findFragmentByTag(tab.tag);
			if (i == index) {
				if (fragment == null) {
					// Fragment.instantiate builds the class by name and attaches args as its
					// arguments.
					ft.add(containerId, Fragment.instantiate(context, tab.clss.getName(), tab.args), tab.tag);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null && !fragment.isHidden()) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();// 其它页面切换Tab时本页已停在后面(已保存状态)，回来时显示切换后的Tab
		tabWidget.setCurrentTab(index);
		if (onTabChangeListener != null) onTabChangeListener.onTabChanged(tabs.get(index).tag);
	}
}
