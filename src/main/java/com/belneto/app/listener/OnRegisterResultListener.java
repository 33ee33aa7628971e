package com.belneto.app.listener;

/**
 * 注册完成回调
 */
public interface OnRegisterResultListener {
	/**
	 * 激活成功
	 */
	void onRegisterResult();
}
