// Stand-in for Umeng push UmengRegistrar (com.umeng.message.UmengRegistrar): without a push service no device is
// ever registered.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static boolean isRegistered(Context context) {
		return false;
	}
}
