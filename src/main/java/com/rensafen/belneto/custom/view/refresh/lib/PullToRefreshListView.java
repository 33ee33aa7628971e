/*
 * Wraps an XListView in the base container with both pull directions enabled, and translates its
 * callbacks into the two-method listener.
 */
package com.rensafen.belneto.custom.view.refresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.widget.ListView.XListView;

/**
 * 可下拉刷新、上拉加载的列表：拉动、头部和底部由 XListView 完成
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private final XListView mListView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new XListView(context, null));
		// The cast holds because the constructor passed an XListView.
		mListView = (XListView) getRefreshableView();
		mListView.setMode(XListView.Mode.BOTH);
	}

	public void setOnRefreshListener(final OnRefreshListener2<ListView> listener) {
		// Replaces any earlier listener; refresh maps to pull-down and load-more maps to pull-up.
		// listener must be non-null, because it is called without a check.
		mListView.setXListViewListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onPullDownToRefresh(PullToRefreshListView.this);
			}

			@Override
			public void onLoadMore() {
				listener.onPullUpToRefresh(PullToRefreshListView.this);
			}
		});
	}

	/** 结束下拉刷新或上拉加载 */
	public void onRefreshComplete() {
		// Call this after either kind of load finishes so the header or footer resets.
		mListView.onRefreshComplete();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
