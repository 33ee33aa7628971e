/*
 * Pauses image loading while a finger drags the grid and resumes it on fling or idle. The top
 * button shows once the first visible index passes 5, e.g. index 6 shows it and index 5 hides it.
 */
package com.rensafen.belneto.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滑动时暂停加载图片，停下后继续；滑过前6个时显示回到顶部
 */
class SecScrollListener implements AbsListView.OnScrollListener {
	private final LatestSecFragment fragment;

	SecScrollListener(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			fragment.gridAdapter.getBitmapUtils().pauseTasks();
		} else {
			fragment.gridAdapter.getBitmapUtils().resumeTasks();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.topButton.setVisibility(firstVisibleItem <= 5 ? View.GONE : View.VISIBLE);
	}
}
