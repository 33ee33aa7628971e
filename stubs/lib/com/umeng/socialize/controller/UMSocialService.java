// Stand-in for the older Umeng social SDK's UMSocialService (com.umeng.socialize.controller.UMSocialService): nothing is
// shared or signed in with here, every share and every sign-in answers cancelled on the main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	/** The status code a cancelled share reports (StatusCode.ST_CODE_ERROR_CANCEL). */
	public static final int CANCELLED = 40000;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	/** setShareMedia: the content is kept by no one, since nothing is shared. */
	public void setShareMedia(BaseShareContent content) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		cancelShare(platform, listener);
	}

	public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		cancelShare(platform, listener);
	}

	/** The sign-in is cancelled. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		if (listener == null) return;
		listener.onStart(platform);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform);
			}
		});
	}

	public void unregisterListener(SocializeListeners.UMAuthListener listener) {
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
	}

	private void cancelShare(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		if (listener == null) return;
		listener.onStart();
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, CANCELLED, null);
			}
		});
	}
}
