/*
 * Works like LoginCallback except that codes 605 and 606 open the bind screen. It passes the
 * openId, loginType, token, nickname and code string gathered by the earlier login steps; any
 * other code falls back to the toast.
 */
package com.rensafen.belneto.fragment;

import android.content.Intent;

import com.belneto.app.ui.OtherLoginAct;
import com.rensafen.belneto.bean.ResponseBean;

/**
 * 第三方登录的返回：与账号登录相同，未绑定的第三方账号(605/606)转到绑定手机页
 */
class SyncLoginCallback extends LoginCallback {

	SyncLoginCallback(LoginFragment fragment) {
		super(fragment);
	}

	@Override
	void onError(ResponseBean bean) {
		int code = bean.getStatus().getErrorCode();
		if (code == 605 || code == 606) {
			Intent intent = new Intent(fragment.activity, OtherLoginAct.class);
			intent.putExtra("open_id", fragment.openId);
			intent.putExtra("type", fragment.loginType);
			intent.putExtra("token", fragment.token);
			intent.putExtra("name", fragment.nickname);
			intent.putExtra("code", String.valueOf(code));
			fragment.startActivity(intent);
		} else {
			super.onError(bean);
		}
	}
}
