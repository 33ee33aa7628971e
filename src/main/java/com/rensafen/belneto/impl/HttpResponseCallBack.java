/*
 * A base xUtils request callback that keeps a Context, the HttpUtils and the HttpHandler of its
 * request, and turns each response body into a ResponseBean before the subclass's onResult sees
 * it. The request helpers in HttpFactory and HttpRequestManager call setHttp before sending and
 * assign mHttpHandler after send returns, so a cancel before that assignment cannot reach the
 * handler. If the body cannot be parsed, the callback is rerouted into onFailure with a null
 * exception.
 */
package com.rensafen.belneto.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;

import java.util.Map;

public abstract class HttpResponseCallBack<T> extends RequestCallBack<T> {

	private HttpUtils http;
	private Dialog loadingDlg;// 等待提示框
	private Map<String, Object> params;
	/**
	 * Stays null until the request helper assigns it after send, so cancel and failure handling
	 * only stop the worker once it is set.
	 */
	public HttpHandler<T> mHttpHandler;

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	protected Context mContext;

	public HttpResponseCallBack(Context cxt) {
		mContext = cxt;
	}

	public HttpResponseCallBack(Context cxt, Map<String, Object> params) {
		this.params = params;
		mContext = cxt;
	}

	public HttpUtils getHttp() {
		return http;
	}

	public void setHttp(HttpUtils http) {
		this.http = http;
	}

	/**
	 * 取消网络请求 <p>
	 * <b>Note:</b> 取消本次正在执行的网络访问，停止工作线程，
	 * 只有请求响应后再开始ui线程响应的过程中才无法取消!
	 */
	@Override
	public void onCancelled() {
		super.onCancelled();
		if (null != mHttpHandler) {
			mHttpHandler.cancel(true);
		}
		hideDialog();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		super.onStart();
		boolean isActivity = (mContext instanceof Activity);
	}

	private void hideDialog() {
		if (null != loadingDlg) {
			loadingDlg.hide();
		}
	}

	/**
	 * 网络错误时是否提示信息
	 * 
	 * @return
	 */
	public boolean isShowErrorToast() {
		// Subclasses return true to get the network error toast in onFailure; by default failures
		// stay silent.
		return false;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		/**
		 * 网络失败时隐藏等待框
		 */
		hideDialog();
		/**
		 * 取消网络请求
		 */
		if (null != mHttpHandler) {
			mHttpHandler.cancel(true);
		}
		/**
		 * 显示错误信息
		 */
		if (isShowErrorToast()) {
			MyToast.showText(mContext, "网络错误，请检查网络");
		}
	}

	@Override
	public void onSuccess(ResponseInfo<T> info) {
		// Relies on the result's toString giving the raw JSON text, which holds for the String
		// responses used with this class.
		String result = info.result.toString();
		ResponseBean res = JsonUtils.jsonToObject(result, ResponseBean.class);
		hideDialog();
		
		// The null check comes first so a parse failure never reaches getStatus; error code 5 logs
		// the user out, and onResult still runs afterwards with the same bean.
		if(res!=null&&5==res.getStatus().getErrorCode()){
			Person.doLogout(mContext);
		}
		
		if (res != null) {
			onResult(res);
		} else {
			LogUtils.e("===========数据取得错误===========");
			// The exception is null here, so overrides that act only when it is non-null, like the
			// one in belneto_user_info, do nothing on this path.
			onFailure(null, "数据取得错误");
		}
	}

	/**
	 * 请求的回调方法
	 * 
	 * @param result
	 *            ResponseBean类
	 */
	public abstract void onResult(ResponseBean result);

}
