/*
 * A callback pair that a view calls to refresh its content or to load more.
 */
package com.rensafen.belneto.impl;

/**
 * 下拉刷新接口
 */
public interface OnRefreshListener {

	void onRefresh();

	void onLoadMore();

}
