// Stand-in for Umeng push UmengNotificationClickHandler (com.umeng.message.UmengNotificationClickHandler): the base of
// the app's notification handler; without a push service no notification reaches it.
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {
	public void handleMessage(Context context, com.umeng.message.a.a_2 msg) {
	}
}
