// Stand-in for xUtils 2 BitmapDisplayConfig (com.lidroid.xutils.bitmap.BitmapDisplayConfig): what a BitmapUtils shows
// while an image loads and when it fails.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	public Drawable loadingDrawable;
	public Drawable loadFailedDrawable;
}
