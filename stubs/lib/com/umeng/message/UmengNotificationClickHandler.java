// Stand-in for Umeng push UmengNotificationClickHandler (com.umeng.message.UmengNotificationClickHandler): the base of
// the app's notification handler; a message reaches it when a test's own call hands one to PushAgent.deliver.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void handleMessage(Context context, UMessage msg) {
	}
}
