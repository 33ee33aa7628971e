// Stand-in for xUtils 2 DefaultBitmapLoadCallBack (com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack,
// obfuscated as com.b.a.a.a.d): puts a loaded bitmap into the view; subclasses add to it.
package com.b.a.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.b.a.a.c_2;

public class d<T extends View> {
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, c_2 config, b_2 from) {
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
