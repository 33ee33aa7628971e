/*
 * Focus listener for AddAndSubView's numberKeyboard field. When focus is lost it rewrites the
 * field with the view's stored num, discarding any unconfirmed typing, and when focus is gained it
 * hides the keyboard.
 */
package com.belneto.app.widget;

import android.view.View;

class AddAndSubViewFocusListener implements android.view.View.OnFocusChangeListener {
	final AddAndSubView addAndSubView;

	AddAndSubViewFocusListener(AddAndSubView addandsubview) {
		addAndSubView = addandsubview;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			addAndSubView.numberKeyboard.setText(String.valueOf(addAndSubView.num));
		} else {
			addAndSubView.numberKeyboard.hideKeyboard();
		}
	}
}
