// Stand-in for xUtils 2 DefaultBitmapLoadCallBack (com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack): puts
// a loaded bitmap into the view; subclasses add to it.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> {
	/**
	 * This stub sets the bitmap without any animation, unlike xUtils, which also plays the display
	 * config's animation.
	 */
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
		}
	}

	public void onLoadFailed(T container, String uri, Drawable failedDrawable) {
		if (failedDrawable == null) return;
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(failedDrawable);
		} else {
			container.setBackgroundDrawable(failedDrawable);
		}
	}
}
