// Stand-in for xUtils 2 BitmapLoadFrom (com.lidroid.xutils.bitmap.callback.BitmapLoadFrom, obfuscated as
// com.b.a.a.a.b_2): where a displayed bitmap came from.
package com.b.a.a.a;

public enum b_2 {
	MEMORY_CACHE, URI
}
