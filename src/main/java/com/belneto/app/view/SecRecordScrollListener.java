/*
 * Throttles the adapter's two image loaders by scroll state: idle resumes both, a touch drag
 * pauses only the first, and a fling pauses only the second.
 */
package com.belneto.app.view;

import android.widget.AbsListView;

class SecRecordScrollListener implements AbsListView.OnScrollListener {
	final SecRecordFragment fragment;

	SecRecordScrollListener(SecRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:// 闲置状态
			fragment.adapter.getBitmapUtils1().resumeTasks();
			fragment.adapter.getBitmapUtils2().resumeTasks();
			break;
		case SCROLL_STATE_TOUCH_SCROLL:// 拖动
			fragment.adapter.getBitmapUtils1().pauseTasks();
			fragment.adapter.getBitmapUtils2().resumeTasks();
			break;
		case SCROLL_STATE_FLING:// 快速滚动
			fragment.adapter.getBitmapUtils1().resumeTasks();
			fragment.adapter.getBitmapUtils2().pauseTasks();
			break;
		}
	}

	/**
	 * Scroll position changes are ignored; only state changes affect the loaders.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
