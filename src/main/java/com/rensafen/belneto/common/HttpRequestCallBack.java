/*
 * Routes every parsed reply to onSuccess whether or not the server reported an error.
 */
package com.rensafen.belneto.common;

import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.callback.ResponseCallback;

/**
 * HttpRequest 的回调：返回交给 onSuccess(ResponseBean)，出错与否由 ResponseBean.getError() 判断
 */
public abstract class HttpRequestCallBack extends ResponseCallback<String> {

	/**
	 * Empty by default, so replies are dropped unless this is overridden; check getError on the
	 * bean.
	 */
	public void onSuccess(ResponseBean response) {
	}

	@Override
	public void onResult(ResponseBean bean) {
		onSuccess(bean);
	}
}
