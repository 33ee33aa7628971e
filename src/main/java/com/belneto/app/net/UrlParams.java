/*
 * Adds the app version, target=android, the Umeng channel when set, and a trailing act=%s
 * placeholder left unfilled; each parameter starts with &, so the input URL should already carry a
 * query string.
 */
package com.belneto.app.net;

import android.text.TextUtils;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.util.AppUtils2;

public class UrlParams {
	public static String appendCommonParams(String url) {
		StringBuilder u = new StringBuilder(url);
		u.append("&v=" + MyApplication.string(R.string.v_code));
		u.append("&target=android");
		String channel = AppUtils2.getChannel("UMENG_CHANNEL");
		if (!TextUtils.isEmpty(channel)) {
			u.append("&channel=");
			u.append(channel);
		}
		u.append("&act=%s");
		return u.toString();
	}
}
