/*
 * Adapts the base ApiCallback for older callers. Parsed replies are copied into a ResponseBean and
 * passed to the abstract onResult. Transport failures are rewrapped as the HttpException type
 * imported here and passed to the two-argument onFailure.
 */
package com.rensafen.belneto.callback;

import com.http.client.exception.HttpException;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.Status;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;

/**
 * HttpRequest 的回调：主版本 ApiCallback 解析好的返回转成 ResponseBean 交给 onResult(ResponseBean)，
 * 请求失败交给 onFailure
 */
public abstract class ResponseCallback<T> extends ApiCallback<T> {

	public abstract void onResult(ResponseBean bean);

	/**
	 * Does nothing by default; subclasses override it to react to failures.
	 */
	public void onFailure(HttpException exception, String message) {
	}

	@Override
	public void onResult(HttpResponse response) {
		// Copies each status field into this package's Status, so ResponseBean users never see the
		// base response type; data stays raw JSON text.
		Status status = new Status();
		status.setSucceed(response.status.succeed);
		status.setErrorCode(response.status.errorCode);
		status.setErrorDesc(response.status.errorDesc);
		status.setImg(response.status.img);
		status.setVerify_token(response.status.verify_token);
		ResponseBean bean = new ResponseBean();
		bean.setStatus(status);
		bean.setData(response.data);
		bean.setPaginated(response.paginated);
		onResult(bean);
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException cause, String message) {
		// Runs the base failure handling first, then passes the message on together with the
		// original cause.
		super.onFailure(cause, message);
		onFailure(new HttpException(message, cause), message);
	}
}
