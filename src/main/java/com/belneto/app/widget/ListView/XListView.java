/*
 * ListView with a pull-down header and a load-more footer, both TextViews whose height is set
 * through their layout params. onTouchEvent grows the header while the list is at its top, then on
 * release either starts a refresh at readyHeight or collapses the header; reaching the footer by
 * scrolling or tapping it starts a load. The refreshing and loading flags block repeat requests
 * until onRefreshComplete, or any of its stop aliases, clears both. The view registers itself as
 * its own scroll listener and forwards events to the one set by callers.
 */
package com.belneto.app.widget.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载更多的列表。列表位置0是下拉刷新的头部。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public static final int MESSAGE_REFRESH = 0x100;// 结束下拉刷新的消息
	public static final int MESSAGE_LOAD_MORE = 0x101;// 结束加载更多的消息

	/** 刷新方式：上下都可以、禁用、只能下拉刷新 */
	public enum Mode {
		BOTH, DISABLED, PULL_FROM_START
	}

	/**
	 * For example, a 90-pixel finger move opens the header by 50 pixels.
	 */
	private static final float PULL_RATIO = 1.8f;// 手指移动距离与头部拉开高度之比

	private Mode mode = Mode.DISABLED;
	private OnRefreshListener refreshListener;
	private OnScrollListener scrollListener;
	private final TextView header, footer;
	private final int readyHeight;// 头部拉开超过此高度松手即刷新，也是底部的高度
	private float lastY = -1;
	private boolean refreshing, loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50dp in pixels, e.g. 100 at density 2.
		readyHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = label(R.string.pull_to_refresh_pull_label);
		footer = label(R.string.load_more);
		footer.setOnClickListener(this);
		addHeaderView(wrap(header));
		addFooterView(wrap(footer));
		super.setOnScrollListener(this);
	}

	private TextView label(int text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		// Both start at zero height, so header and footer stay hidden until pulled open or
		// enabled.
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	/** 列表不按0高度量子项，所以头部、底部放进一个按内容量高的容器里 */
	private View wrap(View view) {
		LinearLayout box = new LinearLayout(getContext());
		box.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		box.addView(view);
		return box;
	}

	private void setHeight(View view, int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		// Only BOTH shows the footer, at readyHeight.
		setHeight(footer, mode == Mode.BOTH ? readyHeight : 0);
	}

	public void setXListViewListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Kept aside because super's listener must stay this view for load-more detection.
		scrollListener = listener;
	}

	/** 结束正在进行的下拉刷新或加载更多 */
	public void onRefreshComplete() {
		refreshing = loading = false;
		setHeight(header, 0);
		header.setText(R.string.pull_to_refresh_pull_label);
		footer.setText(R.string.load_more);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		onRefreshComplete();
	}

	public void stopLoading() {
		onRefreshComplete();
	}

	public void stopLoad() {
		onRefreshComplete();
	}

	public void stopRefreshing() {
		onRefreshComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means no DOWN was seen for this gesture, so the first MOVE becomes the starting
			// point.
			if (lastY == -1) lastY = ev.getRawY();
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = header.getLayoutParams().height;
			// Pulling down at the top opens the header; once it is open, moving up shrinks it,
			// clamped at 0 by Math.max.
			if (mode != Mode.DISABLED && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				height = Math.max(0, height + (int) (deltaY / PULL_RATIO));
				setHeight(header, height);
				header.setText(height > readyHeight ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
				// Returning true after pinning position 0 keeps the list itself from scrolling
				// during the pull.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > 0) {
				// Past readyHeight, and with a listener set, the header snaps to readyHeight and a
				// refresh begins; anything shorter just collapses.
				if (mode != Mode.DISABLED && header.getLayoutParams().height > readyHeight && refreshListener != null) {
					refreshing = true;
					setHeight(header, readyHeight);
					header.setText(R.string.pull_to_refresh_refreshing_label);
					refreshListener.onRefresh();
				} else {
					setHeight(header, 0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void loadMore() {
		// Load-more needs BOTH mode and no refresh or load already running.
		if (mode == Mode.BOTH && !loading && !refreshing && refreshListener != null) {
			loading = true;
			footer.setText(R.string.pull_to_refresh_refreshing_label);
			refreshListener.onLoadMore();
		}
	}

	/** 点击底部加载更多 */
	@Override
	public void onClick(View v) {
		loadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes header and footer, so the last index means the footer is on
			// screen.
			loadMore();
		}
		if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
