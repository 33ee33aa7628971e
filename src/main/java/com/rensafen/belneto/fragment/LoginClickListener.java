/*
 * Dispatches clicks on the login screen. The login button checks the trimmed account and password
 * before the password login, and the retrieve-password button opens its activity. Each social icon
 * records a loginType string and starts authorization for its platform.
 */
package com.rensafen.belneto.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.activity.RetrievePwdActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录页的点击：账号密码登录、找回密码、QQ/微博/微信登录
 */
class LoginClickListener implements View.OnClickListener {
	private final LoginFragment fragment;

	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_login:
			// Both fields are trimmed, so input made only of spaces counts as empty and edge
			// spaces never reach the server.
			String user = fragment.userInput.getText().toString().trim();
			String pwd = fragment.pwdInput.getText().toString().trim();
			if (TextUtils.isEmpty(user)) {
				ToastUtil.show(R.string.please_enter_account);
			} else if (TextUtils.isEmpty(pwd)) {
				ToastUtil.show(R.string.pwd_not_empty);
			} else {
				fragment.loginWithPassword(user, pwd);
			}
			break;
		case R.id.bt_login_pwd_back:
			fragment.startActivity(new Intent(fragment.activity, RetrievePwdActivity.class));
			break;
		case R.id.iv_login_qq:
			// SyncLoginCallback later sends loginType as the "type" extra to the bind screen, so
			// these strings are part of that contract.
			fragment.loginType = "QQ";
			fragment.authorizeWith(SHARE_MEDIA.QQ);
			break;
		case R.id.iv_login_sina:
			fragment.loginType = "sina";
			fragment.authorizeWith(SHARE_MEDIA.SINA);
			break;
		case R.id.iv_login_wechat:
			fragment.loginType = "Wechat";
			fragment.authorizeWith(SHARE_MEDIA.WEIXIN);
			break;
		default:
			break;
		}
	}
}
