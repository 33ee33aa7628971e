/*
 * Runs two UI-thread actions for SecRecordFragment, chosen by message code. Code 0, sent by
 * onLoadMore, reports that there are no more pages and ends the loading state. Code 1, posted with
 * a delay when a countdown finishes, reloads from page 1.
 */
package com.belneto.app.view;

import android.os.Handler;
import android.os.Message;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.net.ServerApi;

class SecRecordHandler extends Handler {
	final SecRecordFragment fragment;

	SecRecordHandler(SecRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			MainThreadToast.showToastRes(R.string.no_more);
			fragment.mlistView.stopLoading();
			break;
		case 1:
			// 请求网络刷新界面
			fragment.page = 1;
			fragment.firstLoad = true;
			fragment.clearOnLoad = true;
			ServerApi.getRecordsByStatus(fragment.page, fragment.category, fragment.callback);
			break;
		}
	}
}
