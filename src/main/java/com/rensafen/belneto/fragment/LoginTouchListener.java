/*
 * Hides the soft keyboard on the first touch of the login screen. Returning false leaves the touch
 * to the views underneath, so taps still reach the buttons.
 */
package com.rensafen.belneto.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.belneto.app.util.AppUtils2;

/**
 * 点击登录页空白处时收起键盘
 */
class LoginTouchListener implements View.OnTouchListener {
	private final LoginFragment fragment;

	LoginTouchListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AppUtils2.toggleKeyboard(false, fragment.userInput);
		}
		return false;
	}
}
