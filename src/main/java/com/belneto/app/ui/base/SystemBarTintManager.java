/*
 * Adds a colored view, as tall as the status bar, at the top of an activity's decor view, for
 * windows drawn under a translucent status bar. The constructor checks the translucent flag once
 * and adds the view hidden. setStatusBarTintEnabled shows the view only when that flag was set,
 * and setStatusBarTintResource sets its background.
 */
package com.belneto.app.ui.base;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏(FLAG_TRANSLUCENT_STATUS)下，在窗口顶部放一块状态栏高度的着色View
 */
public class SystemBarTintManager {
	private final boolean mStatusBarAvailable;
	private final View mStatusBarTintView;

	@SuppressWarnings("deprecation")
	public SystemBarTintManager(Activity activity) {
		// The flag is read at construction, so it must already be set on the window before this
		// object is created.
		mStatusBarAvailable = (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// The height comes from the platform's status_bar_height dimension; if that resource is
		// not found, the view gets height 0.
		int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
		mStatusBarTintView = new View(activity);
		mStatusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		mStatusBarTintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// Enabling has no visible effect when the window was not translucent at construction.
		mStatusBarTintView.setVisibility(enabled && mStatusBarAvailable ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
