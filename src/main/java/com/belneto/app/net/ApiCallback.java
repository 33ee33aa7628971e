/*
 * Base xUtils request callback that turns a successful HTTP reply into an HttpResponse and hands
 * it to the subclass's onResult. onSuccess parses the body as JSON, takes the server time from the
 * Date header, logs the user out on error code 5, and for codes above 20000 shows a popup instead
 * of calling onResult. Null, empty or unparseable replies go to onFailure, which cancels
 * mHttpHandler and may show a toast. Any Context given must be an Activity, and a BaseActivity for
 * popups and web prompts.
 */
package com.belneto.app.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.SurePopupWindow;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.DateUtils;

import org.apache.http.Header;

public abstract class ApiCallback<T> extends RequestCallBack<T> {
	/**
	 * Set by the caller once the request starts; onFailure and onCancelled cancel it when it is
	 * present.
	 */
	public HttpHandler<T> mHttpHandler;

	private SurePopupWindow mPop;
	/**
	 * Only the boolean constructor sets this; when it is true, onFailure shows the no-network
	 * toast.
	 */
	private boolean is_show_toast = false;

	/**
	 * Cast to Activity and BaseActivity in closePop, createPop and onSuccess, so it must be one;
	 * onCancelled clears it, which silences later popups and web prompts.
	 */
	private Context mContext;

	public ApiCallback() {
		super();
	}

	public ApiCallback(Context context) {
		super();
		this.mContext = context;
	}

	public ApiCallback(boolean show_toast) {
		is_show_toast = show_toast;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public abstract void onResult(HttpResponse response);

	@Override
	public void onCancelled() {
		super.onCancelled();

		if (mContext != null) {
			mContext = null;
		}

		if (mHttpHandler != null) {
			mHttpHandler.cancel(true);
		}

		closePop();
	}

	@Override
	public void onFailure(HttpException cause, String arg0) {
		if (mHttpHandler != null) {
			mHttpHandler.cancel(true);
		}

		if (is_show_toast) {
			MainThreadToast.showToastRes(R.string.no_network);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<T> result) {
		// A null result, an empty body or any exception while parsing all end in onFailure with
		// null arguments, so overrides must accept nulls.
		if (result == null) {
			onFailure(null, null);
			return;
		}

		String str = result.result.toString();
		if (TextUtils.isEmpty(str)) {
			onFailure(null, null);
			return;
		}

		HttpResponse response = new HttpResponse();
		try {
			response.fromJson(str);
			Header header = result.getFirstHeader("Date");
			if (header != null) {
				response.server_time = DateUtils.parseDate(header.getValue());
				LogUtils.d("str:" + response.server_time);
			}

			int code = response.status.errorCode;
			// Logout does not stop processing: code 5 is not above 20000, so onResult is still
			// called afterwards.
			if (5 == code) {
				Person.doLogout();
			}
			// code>20000需弹窗提示
			if (20000 < code) {
				// Codes above 20000 never reach onResult; the user only sees errorDesc in the
				// popup.
				createPop(response.status.errorDesc);
			} else {
				// A non-empty login_tips_box is stored on the application and, when a context
				// exists, opened as a web view before onResult runs.
				String h5url = response.login_tips_box;
				if (!TextUtils.isEmpty(h5url)) {
					LogUtils.d("result:" + response.data);
					MyApplication.getInstance().setWebHtml5(h5url);
					if (mContext == null) {
						LogUtils.d("context is null");
					}
				}
				if (mContext != null && !TextUtils.isEmpty(h5url)) {
					((BaseActivity) mContext).createWeb(h5url);
				}
				onResult(response);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("===========数据解析错误===========");
			onFailure(null, null);
		}

	}

	public void closePop() {
		// Dismisses the popup only while the owning Activity is still alive.
		if (mContext != null && mPop != null && !((Activity) mContext).isFinishing()) {
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}
	}

	public void createPop(String promt) {
		if (mContext != null) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
			((BaseActivity) mContext).closeDlg();
			if (mPop == null) {
				mPop = new SurePopupWindow(mContext);
			}
			if (!mPop.isShowing()) {
				mPop.setPromt(promt);
				mPop.showWindow();
			}
		}
	}

}
