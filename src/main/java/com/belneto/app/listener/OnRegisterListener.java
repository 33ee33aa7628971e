package com.belneto.app.listener;

/**
 * 注册回调
 */
public interface OnRegisterListener {
	/**
	 * 发送注册请求
	 * 
	 * @param nickname
	 *            昵称
	 * @param mobile
	 *            手机号码
	 */
	void onRegister(String nickname, String mobile);
}
