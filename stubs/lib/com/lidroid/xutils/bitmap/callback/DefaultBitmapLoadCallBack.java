// Stand-in for xUtils 2 DefaultBitmapLoadCallBack under its readable name: a callback of the BitmapUtils stand-in
// (the obfuscated com.b.a.a.a.d) whose readable onLoadCompleted subclasses override; it puts the bitmap into the view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> extends com.b.a.a.a.d<T> {
	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, com.b.a.a.c_2 config, com.b.a.a.a.b_2 from) {
		onLoadCompleted(container, uri, bitmap, config instanceof BitmapDisplayConfig ? (BitmapDisplayConfig) config : null,
				BitmapLoadFrom.valueOf(from.name()));
	}

	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		super.onLoadCompleted(container, uri, bitmap, config, com.b.a.a.a.b_2.valueOf(from.name()));
	}
}
