// Stand-in for Umeng social UMShareAPI (com.umeng.socialize.UMShareAPI): there is no third-party sign-in here, so
// every sign-in answers cancelled (the listener's onCancel, on the main thread), unless a test's own call to
// answerWith sets an account to answer with.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	private static UMShareAPI instance;
	private static Map<String, String> account;

	/** Only a test's own call: sign-in and the profile then answer with this account's fields; null answers cancelled. */
	public static void answerWith(Map<String, String> signedIn) {
		account = signedIn;
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) instance = new UMShareAPI();
		return instance;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		reply(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		reply(platform, 2, listener);
	}

	/** No sign-in screen is ever started, so there is no result to take. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void reply(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		if (listener == null) return;
		final Map<String, String> answer = account;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) listener.onComplete(platform, action, new HashMap<String, String>(answer));
				else listener.onCancel(platform, action);
			}
		});
	}
}
