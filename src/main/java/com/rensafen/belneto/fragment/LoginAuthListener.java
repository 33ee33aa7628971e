/*
 * First step of third-party login. On authorization it stores the openid and token on the
 * LoginFragment and asks for the user's profile, which AuthorizeCallback then handles. Every
 * failure path closes the waiting dialog; an error or a missing uid also shows a toast, but a
 * cancel does not.
 */
package com.rensafen.belneto.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 第三方授权的结果：取得 openid 与 token 后再取用户资料
 */
class LoginAuthListener implements SocializeListeners.UMAuthListener {
	private final LoginFragment fragment;

	LoginAuthListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		String uid = value == null ? null : value.getString("uid");
		if (TextUtils.isEmpty(uid)) {
			fragment.activity.closeDlg();
			ToastUtil.show(R.string.authorization_failure);
			return;
		}
		// For WeChat the stored id is the unionid value rather than the uid just checked; every
		// other platform stores the uid.
		fragment.openId = SHARE_MEDIA.WEIXIN.equals(platform) ? value.getString("unionid") : uid;
		fragment.token = value.getString("access_token");
		fragment.fetchUserInfo(platform);
	}

	@Override
	public void onError(com.umeng.socialize.exception.SocializeException error, SHARE_MEDIA platform) {
		fragment.activity.closeDlg();
		ToastUtil.show(R.string.authorization_failure);
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		fragment.activity.closeDlg();
	}
}
