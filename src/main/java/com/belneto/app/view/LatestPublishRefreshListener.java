/*
 * Pages the fragment's list: refresh resets page to 1, flags refreshing and reloads, while
 * load-more advances the page and reloads only when more is nonzero, else it sends handler message
 * 0.
 */
package com.belneto.app.view;

import com.belneto.app.listener.OnRefreshListener;

class LatestPublishRefreshListener implements OnRefreshListener {

	final LatestPublishFragment fragment;

	LatestPublishRefreshListener(LatestPublishFragment f) {
		fragment=f;
	}

	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.refreshing = true;
		fragment.loadData();
	}

	@Override
	public void onLoadMore() {
		if (fragment.more != 0) {
			fragment.page++;
			fragment.loadData();
		} else {
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
