/*
 * Pull-down resets to page 1 with clearing. Pull-up increments page and loads only while more is
 * positive; otherwise message 0 shows no-more and stops the list's loading state.
 */
package com.rensafen.belneto.fragment;

import com.belneto.app.listener.OnRefreshListener;

/**
 * 下拉从第一页重新加载，上拉在还有更多时加载下一页
 */
class SecRefreshListener implements OnRefreshListener {
	private final LatestSecFragment fragment;

	SecRefreshListener(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.clearOnLoad = true;
		fragment.loadPage();
	}

	@Override
	public void onLoadMore() {
		if (fragment.more > 0) {
			fragment.page++;
			fragment.loadPage();
		} else {
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
