// Stand-in for Umeng push UmengRegistrar under its obfuscated name com.umeng.message.x.
package com.umeng.message;

import android.content.Context;

public class x {
	/** isRegistered */
	public static boolean j(Context context) {
		return UmengRegistrar.isRegistered(context);
	}
}
