/*
 * Callback that passes the View that changed together with its new integer count.
 */
package com.belneto.app.listener;

import android.view.View;

/**
 * 计数器数量改变回调接口
 */
public interface OnNumChangeListener {
	void onNumChange(View v, int num);
}
