/*
 * LinearLayout container that holds one refreshable child view and declares the pull-down and
 * pull-up listener interface.
 */
package com.rensafen.belneto.custom.view.refresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可下拉刷新、上拉加载的容器，里面放可刷新的视图(T)
 */
public class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 下拉刷新、上拉加载的监听 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;

	public PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		mRefreshableView = refreshableView;
		// The child is added here and fills the container. Subclasses pass in the view they build,
		// and getRefreshableView returns that same instance.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}
}
