package com.belneto.app.listener;

/**
 * 列表刷新接口
 */
public interface OnRefreshListener {

	/** 列表刷新 */
	void onRefresh();

	/** 加载更多 */
	void onLoadMore();

}
