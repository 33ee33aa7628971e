/*
 * Two callbacks without arguments, one for previous and one for next.
 */
package com.belneto.app.listener;

public interface OnPrevNextListener {
	public void onPrev();

	public void onNext();
}
