/*
 * Delivers search responses to GoodsListAct. On success it stores the paging data with
 * getPaginated before dealWith reads it. On an error status or a transport failure it clears
 * isRefresh and calls setRequestFail; for error statuses it also toasts the server's message.
 * isPost is cleared on every path, so refresh and load-more can send again.
 */
package com.belneto.app.ui;

import android.content.Context;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

class GoodsListResultCallback extends ApiCallback<String> {
	final GoodsListAct activity;

	GoodsListResultCallback(GoodsListAct activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResponse r) {
		if (r.status.succeed) {
			activity.getPaginated(r);
			activity.dealWith(r);
		} else {
			activity.isRefresh = false;
			activity.setRequestFail();
			MainThreadToast.showToastText(r.status.errorDesc);
		}
		activity.isPost = false;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		activity.isPost = false;
		activity.isRefresh = false;
		activity.setRequestFail();
	}
}
