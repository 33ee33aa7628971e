/*
 * Records network availability in the static Person.isConnect flag on each connectivity broadcast.
 * When the network is back and the current person is offline, it logs in again with the uid and
 * sid saved in the "Users" preferences.
 */
package com.rensafen.belneto.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.entry.Person;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 检查网络状态
		if (!Person.isNetworkAvailable(context)) {
			Person.isConnect = false;
		} else {
			Person.isConnect = true;
			Person p = ((MyApplication) context.getApplicationContext()).getCurPerson();
			// 如果p没有登录就用保存的uid和sid去登录
			if (!p.isOnline()) {
				SharedPreferences preferences = context.getSharedPreferences("Users",
			             context.MODE_PRIVATE);  
				String uid = preferences.getString("uid", null);
				 String sid = preferences.getString("sid", null);
				 // Login runs only if both saved values are non-empty; the null callback is
				 // accepted by belneto_user_info, which still marks the returned person online.
				 if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
					HttpFactory.belneto_user_info(context, uid, sid, null);
				}
			}
		}
	}
}
