package com.belneto.app.listener;

/**
 * 短信验证回调接口
 */
public interface OnVerifyListener {
	/**
	 * 验证成功
	 * 
	 * @param verifyToken
	 *            验证令牌
	 * @param phone
	 *            手机号码
	 */
	void onSuccess(String verifyToken, String phone, String intlcode);

	/**
	 * 验证失败
	 * 
	 * @param error_code
	 *            错误码
	 */
	void onFailure(String error_code, String code);
}
