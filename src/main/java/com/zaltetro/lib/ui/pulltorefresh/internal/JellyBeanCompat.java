/*
 * Thin wrappers over View methods that exist only from API 16; @TargetApi only silences lint, so
 * callers must check the SDK level before calling them.
 */
package com.zaltetro.lib.ui.pulltorefresh.internal;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Class for Jelly Bean compatibility methods.
 */
@TargetApi(16)
class JellyBeanCompat {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

}
