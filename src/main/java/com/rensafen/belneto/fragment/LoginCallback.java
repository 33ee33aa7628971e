/*
 * Handles the server's answer to a login request. On success it parses the user, marks it online
 * and finishes the login activity with result code 1002. On a failure status it goes to onError,
 * which subclasses override, and a network failure shows the no-network toast.
 */
package com.rensafen.belneto.fragment;

import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.callback.ResponseCallback;
import com.belneto.app.util.JsonUtils;
import com.http.client.exception.HttpException;

/**
 * 登录的返回：成功时保存用户并关闭登录页，失败时提示原因
 */
class LoginCallback extends ResponseCallback<String> {
	final LoginFragment fragment;

	LoginCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ResponseBean bean) {
		// Closed before the branch so the dialog goes away on both success and error.
		fragment.activity.closeDlg();
		if (bean.getStatus().isSucceed()) {
			Person person = JsonUtils.jsonToObject(bean.getData(), Person.class);
			person.doOnline();
			fragment.activity.setResult(1002);
			fragment.activity.finish();
		} else {
			onError(bean);
		}
	}

	/** 登录失败 */
	void onError(ResponseBean bean) {
		ToastUtil.show(bean.getStatus().getErrorDesc());
	}

	@Override
	public void onFailure(HttpException exception, String message) {
		fragment.activity.closeDlg();
		ToastUtil.show(R.string.no_network);
	}
}
