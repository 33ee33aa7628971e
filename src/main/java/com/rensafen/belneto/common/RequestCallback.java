/*
 * Turns API results into hooks: onPrepare at start, onSuccess with parsed JSON, onFailure for
 * server errors or network loss, then onFinish.
 */
package com.rensafen.belneto.common;

import android.text.TextUtils;

import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;

import org.json.JSONObject;

/**
 * HttpRequest 的回调：请求前 onPrepare，成功时 data 转成 JSONObject 交给 onSuccess，
 * 失败(服务器返回的错误或网络错误)交给 onFailure，最后 onFinish
 */
public abstract class RequestCallback<T> extends ApiCallback<String> {

	protected void onPrepare() {
	}

	protected abstract void onSuccess(JSONObject json);

	/** 默认提示失败原因 */
	protected void onFailure(Throwable t) {
		if (!TextUtils.isEmpty(t.getMessage())) {
			ToastUtil.show(t.getMessage());
		}
	}

	protected void onFinish() {
	}

	@Override
	public void onStart() {
		super.onStart();
		onPrepare();
	}

	@Override
	public void onResult(HttpResponse response) {
		// onSuccess never receives null: empty or malformed data becomes an empty JSONObject.
		if (response.status.succeed) {
			JSONObject json;
			try {
				json = TextUtils.isEmpty(response.data) ? new JSONObject() : new JSONObject(response.data);
			} catch (Exception e) {
				json = new JSONObject();
			}
			onSuccess(json);
		} else {
			// A null errorDesc gives an exception with no message, so the default onFailure shows
			// no toast.
			onFailure(new Exception(response.status.errorDesc));
		}
		// onFinish runs after both branches, and also after network failures below, so it is the
		// place to end any loading state.
		onFinish();
	}

	@Override
	public void onFailure(HttpException cause, String message) {
		super.onFailure(cause, message);
		// The local no-network text replaces the message that was passed in.
		onFailure(new Exception(MyApplication.string(R.string.no_network)));
		onFinish();
	}
}
