/*
 * Pull-to-refresh and load-more for the records list. It shares page, firstLoad and clearOnLoad
 * with the callback, which clears firstLoad when a reply arrives.
 */
package com.belneto.app.view;

import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ServerApi;

class SecRecordRefreshListener implements OnRefreshListener {
	final SecRecordFragment fragment;

	SecRecordRefreshListener(SecRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// firstLoad blocks a second refresh while a request is in flight.
		if (!fragment.firstLoad) {
			fragment.page = 1;
			fragment.firstLoad = true;
			fragment.clearOnLoad = true;
			ServerApi.getRecordsByStatus(fragment.page, fragment.category, fragment.callback);
		}
	}

	@Override
	public void onLoadMore() {
		// A more value of zero sends message 0 instead of making a request. Otherwise page 2
		// becomes 3, and clearOnLoad is left unchanged.
		if (fragment.more != 0) {
			fragment.page = fragment.page + 1;
			fragment.firstLoad = true;
			ServerApi.getRecordsByStatus(fragment.page, fragment.category, fragment.callback);
		} else {
			fragment.handler.sendEmptyMessage(0);
		}
	}

}
