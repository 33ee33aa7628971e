// Stand-in for Umeng social UMAuthListener (com.umeng.socialize.UMAuthListener). The app implements it with the
// platform typed either SHARE_MEDIA or its obfuscated twin c.c, so both forms are here with default bodies: the
// stand-ins call the SHARE_MEDIA form, which hands on to the c.c form unless it is overridden.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.c.c;

import java.util.Map;

public interface UMAuthListener {
	default void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		onComplete(platform == null ? null : c.valueOf(platform.name()), action, data);
	}

	default void onError(SHARE_MEDIA platform, int action, Throwable t) {
		onError(platform == null ? null : c.valueOf(platform.name()), action, t);
	}

	default void onCancel(SHARE_MEDIA platform, int action) {
		onCancel(platform == null ? null : c.valueOf(platform.name()), action);
	}

	default void onComplete(c platform, int action, Map<String, String> data) {
	}

	default void onError(c platform, int action, Throwable t) {
	}

	default void onCancel(c platform, int action) {
	}
}
