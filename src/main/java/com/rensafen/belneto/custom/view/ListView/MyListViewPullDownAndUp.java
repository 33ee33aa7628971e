/*
 * Plain ListView subclass that declares a two-method refresh interface for pull-down and pull-up,
 * but does no scrolling or loading itself.
 */
package com.rensafen.belneto.custom.view.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的列表；页面用它的刷新接口
 */
public class MyListViewPullDownAndUp extends ListView {

	public interface RefreshListener {
		void pullDownRefresh();

		void pullUpRefresh();
	}

	public MyListViewPullDownAndUp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
