/*
 * Two callbacks without arguments, one for confirming and one for cancelling.
 */
package com.belneto.app.listener;

/**
 * 确定取消
 */
public interface OnConfirmCancelListener {
	public void onConfirm();

	public void onCancel();

}
