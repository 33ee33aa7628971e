/*
 * Static helpers that choose a View call based on the running API level. Newer releases go through
 * the compat classes, and older releases fall back to the older View method or do nothing.
 */
package com.zaltetro.lib.ui.pulltorefresh.internal;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Class containing some static utility methods.
 */
public class ViewUtils {

	public static void setLayerType(View view, int layerType) {
		// Below Honeycomb, the requested layer type is ignored without any error.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LayerTypeCompat.setLayerType(view, layerType);
		}
	}

	public static void setBackground(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			JellyBeanCompat.setBackground(view, drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	public static void postOnAnimation(View view, Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			JellyBeanCompat.postOnAnimation(view, runnable);
		} else {
			// The fallback posts the task after 16 ms, which is about one frame at 60 fps.
			view.postDelayed(runnable, 16);
		}
	}

}
