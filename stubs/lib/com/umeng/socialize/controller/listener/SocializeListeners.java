// Stand-in for the older Umeng social SDK's SocializeListeners: the share and sign-in callbacks.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.h;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity);
	}

	public interface UMAuthListener {
		void onStart(h platform);

		void onComplete(Bundle value, h platform);

		void onError(com.umeng.socialize.a.a_2 error, h platform);

		void onCancel(h platform);
	}
}
