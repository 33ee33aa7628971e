// Stand-in for Umeng push UmengNotificationClickHandler (com.umeng.message.UmengNotificationClickHandler): the base of
// the app's notification handler; a message reaches it when a test's own call hands one to i.deliver.
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {
	public void handleMessage(Context context, com.umeng.message.a.a_2 msg) {
	}
}
