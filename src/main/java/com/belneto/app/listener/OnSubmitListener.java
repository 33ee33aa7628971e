/*
 * Single callback that hands over submitted data as a JSON string.
 */
package com.belneto.app.listener;

public interface OnSubmitListener {
	public void onSumbit(String json);

}
