package com.belneto.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 底部标签切换Fragment的TabHost。切换时隐藏、显示Fragment而不销毁，标签的tag就是Fragment的tag。
 */
public class TabFragmentHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<String> tags = new ArrayList<String>();
	private final ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
	private final ArrayList<Bundle> args = new ArrayList<Bundle>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private OnTabChangeListener onTabChangeListener;
	private boolean shown;// 已显示过标签的Fragment

	public TabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 布局里要有 android:id/tabs 的TabWidget 和 android:id/tabcontent 的FrameLayout */
	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle bundle) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		tags.add(tabSpec.getTag());
		classes.add(clss);
		args.add(bundle);
		addTab(tabSpec);
		if (!shown) onTabChanged(getCurrentTabTag());// 第一个标签加入后显示它
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		onTabChangeListener = l;
	}

	@Override
	public void onTabChanged(String tabId) {
		shown = true;
		FragmentTransaction ft = manager.beginTransaction();
		for (int i = 0; i < tags.size(); i++) {
			String tag = tags.get(i);
			Fragment fragment = manager.findFragmentByTag(tag);
			if (tag.equals(tabId)) {
				if (fragment == null) {
					ft.add(containerId, Fragment.instantiate(context, classes.get(i).getName(), args.get(i)), tag);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null && !fragment.isHidden()) {
				ft.hide(fragment);
			}
		}
		ft.commit();
		if (onTabChangeListener != null) onTabChangeListener.onTabChanged(tabId);
	}
}
