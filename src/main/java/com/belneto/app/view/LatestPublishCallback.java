/*
 * Handles the reply to a latest-publish request by writing straight into the fields of
 * LatestPublishFragment. On every reply it hides the loading animation and the refresh view and
 * ends the grid's pull-to-refresh. On success it passes pagination and data to the fragment.
 */
package com.belneto.app.view;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;

class LatestPublishCallback extends ApiCallback<String> {
	final LatestPublishFragment fragment;

	LatestPublishCallback(LatestPublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResponse response) {
		fragment.miv_animation.setVisibility(View.GONE);

		fragment.mGridView.onRefreshComplete();
		fragment.mll_refresh.setVisibility(View.GONE);
		if (response.status.succeed) {
			fragment.updatePagination(response);
			fragment.onDataLoaded(response);
		} else {
			// On a failed status, page is set to count and refreshing is cleared. onFailure does
			// the same. The retry view comes back only when no items have been loaded yet.
			fragment.page = fragment.count;
			fragment.refreshing = false;
			if (fragment.items.size() == 0) {
				fragment.mll_refresh.setVisibility(View.VISIBLE);
			}
			MainThreadToast.showToastText(response.status.errorDesc);
		}
		// loading is reset on every result, whether it succeeded or not.
		fragment.loading = false;
	}

	@Override
	public void onFailure(HttpException e, String responseString) {

		fragment.miv_animation.setVisibility(View.GONE);
		fragment.mGridView.onRefreshComplete();
		fragment.mll_refresh.setVisibility(View.GONE);
		fragment.page = fragment.count;
		fragment.refreshing = false;

		if (fragment.items.size() == 0) {
			fragment.mll_refresh.setVisibility(View.VISIBLE);
		}
		fragment.loading = false;
	}

}
