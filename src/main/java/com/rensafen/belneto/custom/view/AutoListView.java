/*
 * Plain ListView subclass that declares refresh and load callback interfaces but adds no behaviour
 * of its own.
 */
package com.rensafen.belneto.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自动加载的列表；页面用它的刷新、加载接口
 */
public class AutoListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
