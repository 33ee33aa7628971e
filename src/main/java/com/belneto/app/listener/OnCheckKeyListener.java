/*
 * Callback pair that hands a code string to a key hook and a checked hook.
 */
package com.belneto.app.listener;

/**
 * 支付
 */
public interface OnCheckKeyListener {
	public void onKey(String code);

	public void onChecked(String code);

}
