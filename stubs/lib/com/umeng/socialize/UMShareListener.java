// Stand-in for Umeng social UMShareListener (com.umeng.socialize.UMShareListener). The app implements it with the
// platform typed either SHARE_MEDIA or its obfuscated twin c.c, so both forms are here with default bodies: the
// stand-ins call the SHARE_MEDIA form, which hands on to the c.c form unless it is overridden.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.c.c;

public interface UMShareListener {
	default void onResult(SHARE_MEDIA platform) {
		onResult(platform == null ? null : c.valueOf(platform.name()));
	}

	default void onError(SHARE_MEDIA platform, Throwable t) {
		onError(platform == null ? null : c.valueOf(platform.name()), t);
	}

	default void onCancel(SHARE_MEDIA platform) {
		onCancel(platform == null ? null : c.valueOf(platform.name()));
	}

	default void onResult(c platform) {
	}

	default void onError(c platform, Throwable t) {
	}

	default void onCancel(c platform) {
	}
}
