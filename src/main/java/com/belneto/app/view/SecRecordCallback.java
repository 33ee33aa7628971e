/*
 * Receives each records page for SecRecordFragment. Success hands the response to updatePaging and
 * showRecords. Failure shows the error, sets page to count, and shows the refresh panel when
 * nothing is listed yet. Both outcomes hide the loading image, stop the list's loading state and
 * clear firstLoad, which lets SecRecordRefreshListener.onRefresh run again.
 */
package com.belneto.app.view;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;

class SecRecordCallback extends ApiCallback<String> {
	final SecRecordFragment fragment;

	SecRecordCallback(SecRecordFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResponse response) {
		if (response.status.succeed) {
			fragment.updatePaging(response);
			fragment.showRecords(response);
		} else {
			MainThreadToast.showToastText(response.status.errorDesc);
			fragment.page = fragment.count;
			// clearOnLoad is reset so it does not stay true after the refresh path that set it.
			fragment.clearOnLoad = false;
			// Only an empty list swaps to the refresh panel; if records are already shown, the
			// list stays as it is.
			if (fragment.records.size() == 0) {
				fragment.mll_refresh.setVisibility(View.VISIBLE);
				fragment.mll_norecord.setVisibility(View.GONE);
			}
		}
		fragment.miv_animation.setVisibility(View.GONE);
		fragment.mlistView.stopLoading();
		fragment.firstLoad = false;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.miv_animation.setVisibility(View.GONE);
		fragment.mlistView.stopLoading();
		fragment.page = fragment.count;
		fragment.clearOnLoad = false;
		if (fragment.records.size() == 0) {
			fragment.mll_refresh.setVisibility(View.VISIBLE);
			fragment.mll_norecord.setVisibility(View.GONE);
		}
		fragment.firstLoad = false;
	}
}
