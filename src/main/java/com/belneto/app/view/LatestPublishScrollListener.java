/*
 * Reacts to scrolling of the fragment's list by toggling mbt_top and by pausing or resuming the
 * adapter's two image loaders according to scroll state.
 */
package com.belneto.app.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class LatestPublishScrollListener implements OnScrollListener {
	final LatestPublishFragment fragment;
	
	LatestPublishScrollListener(LatestPublishFragment f) {
		fragment=f;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem 11 shows mbt_top; 10 or below hides it as GONE.
		if(firstVisibleItem > 10){
			fragment.mbt_top.setVisibility(View.VISIBLE);
		}else{
			fragment.mbt_top.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			//恢复加载图片
			fragment.adapter.getBitmapUtils1().resumeTasks();
			fragment.adapter.getBitmapUtils2().resumeTasks();
			break;
		// Touch scrolling pauses only the first loader and flinging pauses only the second; idle
		// resumes both.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			//停止加载图片
			fragment.adapter.getBitmapUtils1().pauseTasks();
			fragment.adapter.getBitmapUtils2().resumeTasks();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			//停止加载图片
			fragment.adapter.getBitmapUtils1().resumeTasks();
			fragment.adapter.getBitmapUtils2().pauseTasks();
			break;
		}
	}
	

}
