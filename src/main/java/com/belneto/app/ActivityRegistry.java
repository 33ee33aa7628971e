/*
 * Keeps one shared map of open activities by name, in the order they were first registered, so
 * screens can be closed by name, all at once, all but one, or all opened after a given one. Every
 * closing path removes the entry and calls finish only on activities that are not already
 * finishing. The registry also forwards home tab switches to the most recently set
 * OnTabSelectListener, remembering the top-level tab so setSubTab can pair it with a sub tab. It
 * fires the register-result listener after finishAllExcept.
 */
package com.belneto.app;

import android.app.Activity;

import com.belneto.app.listener.OnRegisterResultListener;
import com.belneto.app.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 按名字登记打开的Activity(按打开顺序)，并把首页Tab切换转给MainTabAct
 */
public class ActivityRegistry {
	private static ActivityRegistry instance;

	/**
	 * backToActivity depends on this insertion order; putting an existing name again replaces its
	 * activity but keeps its original position.
	 */
	private final LinkedHashMap<String, Activity> mActivities = new LinkedHashMap<String, Activity>();
	private OnTabSelectListener mTabSelectListener;
	private OnRegisterResultListener mRegisterResultListener;
	/**
	 * Last tab passed to setCurrentTab; it starts at 0, so a setSubTab call before any
	 * setCurrentTab targets tab 0.
	 */
	private int mCurrentTab;

	public static ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public void putActivity(String name, Activity activity) {
		mActivities.put(name, activity);
	}

	public boolean hasActivity(String name) {
		return mActivities.containsKey(name);
	}

	/**
	 * 移除并关闭该Activity
	 */
	public void finishActivity(String name) {
		finish(mActivities.remove(name));
	}

	public void finishAll() {
		// The values are copied first so finishing cannot disturb the iteration; the map is then
		// cleared in one step.
		for (Activity activity : new ArrayList<Activity>(mActivities.values())) {
			finish(activity);
		}
		mActivities.clear();
	}

	/**
	 * 关闭除name以外的所有Activity(注册完成、登录后回到首页)，再通知注册结果
	 */
	public void finishAllExcept(String name) {
		// Iterates a snapshot of the keys because finishActivity removes entries from the map
		// during the loop.
		for (String key : new ArrayList<String>(mActivities.keySet())) {
			if (!key.equals(name)) {
				finishActivity(key);
			}
		}
		if (mRegisterResultListener != null) {
			mRegisterResultListener.onRegisterResult();
		}
	}

	/**
	 * 关闭在name之后打开的所有Activity，回到name
	 */
	public void backToActivity(String name) {
		// Example: with A, B, C, D registered and name B, the loop passes A and B and finishes C
		// and D; if name is not registered, nothing is closed.
		boolean after = false;
		for (String key : new ArrayList<String>(mActivities.keySet())) {
			if (after) {
				finishActivity(key);
			} else if (key.equals(name)) {
				after = true;
			}
		}
	}

	/**
	 * 切换首页Tab
	 */
	public void setCurrentTab(int tab) {
		mCurrentTab = tab;
		if (mTabSelectListener != null) {
			// A top-level switch always sends sub tab 0.
			mTabSelectListener.TabSelect(tab, 0);
		}
	}

	/**
	 * 切换当前首页Tab中的二级Tab
	 */
	public void setSubTab(int subTab) {
		if (mTabSelectListener != null) {
			mTabSelectListener.TabSelect(mCurrentTab, subTab);
		}
	}

	public void setTabSelectListener(OnTabSelectListener listener) {
		mTabSelectListener = listener;
	}

	public void setRegisterResultListener(OnRegisterResultListener listener) {
		mRegisterResultListener = listener;
	}

	/**
	 * Null covers names that were never registered, and skipping finishing activities avoids a
	 * second finish call.
	 */
	private void finish(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
