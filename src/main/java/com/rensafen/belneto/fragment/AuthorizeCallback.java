/*
 * Handles the profile lookup that follows a successful third-party authorization. It copies the
 * nickname and avatar into the LoginFragment and then starts the server login with the identity
 * stored earlier. Errors and cancellations only close the waiting dialog.
 */
package com.rensafen.belneto.fragment;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 取得第三方用户资料(昵称、头像)后用第三方账号登录
 */
class AuthorizeCallback implements SocializeListeners.UMAuthListener {
	private final LoginFragment fragment;
	private final SHARE_MEDIA platform;

	AuthorizeCallback(LoginFragment fragment, SHARE_MEDIA platform) {
		this.fragment = fragment;
		this.platform = platform;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onComplete(Bundle info, SHARE_MEDIA platform) {
		if (info != null) {
			// The key names depend on the platform captured at construction: Weibo uses
			// screen_name and profile_image_url, the others use nickname and headimgurl. With null
			// info the login still runs with whatever values were already set.
			fragment.nickname = info.getString(SHARE_MEDIA.SINA.equals(this.platform) ? "screen_name" : "nickname");
			fragment.avatar = info.getString(SHARE_MEDIA.SINA.equals(this.platform) ? "profile_image_url" : "headimgurl");
		}
		fragment.syncLogin();
	}

	@Override
	public void onError(com.umeng.socialize.exception.SocializeException error, SHARE_MEDIA platform) {
		fragment.activity.closeDlg();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		fragment.activity.closeDlg();
	}
}
