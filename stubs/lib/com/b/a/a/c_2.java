// Stand-in for xUtils 2 BitmapDisplayConfig (com.lidroid.xutils.bitmap.BitmapDisplayConfig, obfuscated as
// com.b.a.a.c_2): what a BitmapUtils shows while an image loads and when it fails.
package com.b.a.a;

import android.graphics.drawable.Drawable;

public class c_2 {
	public Drawable loadingDrawable;
	public Drawable loadFailedDrawable;
}
