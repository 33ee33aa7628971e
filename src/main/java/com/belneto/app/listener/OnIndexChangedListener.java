/*
 * Single callback that reports a new integer index to its listener.
 */
package com.belneto.app.listener;

/**
 * 转盘变化回调接口
 */
public interface OnIndexChangedListener {
	void onIndexChanged(int index);
}
