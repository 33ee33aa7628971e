package com.rensafen.belneto.fragment;

import android.os.Bundle;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 取得第三方用户资料(昵称、头像)后用第三方账号登录
 */
class AuthorizeCallback implements SocializeListeners.UMAuthListener {
	private final LoginFragment fragment;
	private final h platform;

	AuthorizeCallback(LoginFragment fragment, h platform) {
		this.fragment = fragment;
		this.platform = platform;
	}

	@Override
	public void onStart(h platform) {
	}

	@Override
	public void onComplete(Bundle info, h platform) {
		if (info != null) {
			fragment.nickname = info.getString(h.SINA.equals(this.platform) ? "screen_name" : "nickname");
			fragment.avatar = info.getString(h.SINA.equals(this.platform) ? "profile_image_url" : "headimgurl");
		}
		fragment.syncLogin();
	}

	@Override
	public void onError(com.umeng.socialize.a.a_2 error, h platform) {
		fragment.activity.closeDlg();
	}

	@Override
	public void onCancel(h platform) {
		fragment.activity.closeDlg();
	}
}
