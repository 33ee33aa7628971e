// Stand-in for the older Umeng social SDK's UMSocialService (com.umeng.socialize.controller.UMSocialService), with the
// readable members and their obfuscated names: nothing is shared or signed in with here, every share and every
// sign-in answers cancelled on the main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.h;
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

	/** getConfig */
	public SocializeConfig c() {
		return config;
	}

	/** setShareMedia: the content is kept by no one, since nothing is shared. */
	public void setShareMedia(BaseShareContent content) {
	}

	/** setShareMedia */
	public void a(BaseShareContent content) {
	}

	public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		cancelShare(platform, listener);
	}

	public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		cancelShare(platform, listener);
	}

	/** postShare */
	public void a(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		cancelShare(platform, listener);
	}

	/** doOauthVerify: the sign-in is cancelled. */
	public void a(Context context, final h platform, final SocializeListeners.UMAuthListener listener) {
		if (listener == null) return;
		listener.onStart(platform);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform);
			}
		});
	}

	/** unregisterListener */
	public void b(SocializeListeners.UMAuthListener listener) {
	}

	/** unregisterListener */
	public void b(SocializeListeners.SnsPostListener listener) {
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
