// Stand-in for xUtils 2 PreferencesCookieStore under its readable name: the cookie store kept in SharedPreferences
// of the obfuscated stand-in com.b.a.g.h, which it is.
package com.lidroid.xutils.util;

import android.content.Context;

public class PreferencesCookieStore extends com.b.a.g.h {
	public PreferencesCookieStore(Context context) {
		super(context);
	}
}
