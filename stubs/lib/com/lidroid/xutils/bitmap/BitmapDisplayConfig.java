// Stand-in for xUtils 2 BitmapDisplayConfig under its readable name (the obfuscated stand-in com.b.a.a.c_2).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig extends com.b.a.a.c_2 {
}
