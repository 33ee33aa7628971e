/*
 * Touch listener for the form body. It passes the touched view to AppUtils2.toggleKeyboard with
 * false and returns false, so the touch is not consumed and still reaches other handlers.
 */
package com.belneto.app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.belneto.app.util.AppUtils2;

class ModifyPwdTouchListener implements View.OnTouchListener {

	final ModifyPwdAct activity;

	ModifyPwdTouchListener(ModifyPwdAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils2.toggleKeyboard( false, v );
		return false;
	}
}
