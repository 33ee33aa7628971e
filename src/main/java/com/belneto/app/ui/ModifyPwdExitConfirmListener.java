/*
 * Confirm button of the exit prompt: it dismisses mDialog_wait, then finishes ModifyPwdAct and
 * abandons the password change.
 */
package com.belneto.app.ui;

import android.view.View;

class ModifyPwdExitConfirmListener implements View.OnClickListener {

	final ModifyPwdAct activity;

	ModifyPwdExitConfirmListener(ModifyPwdAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mDialog_wait.cancle_dismiss();
		activity.finish();
	}
}
