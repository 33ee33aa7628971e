/*
 * Cancel button of the exit prompt: it dismisses mDialog_wait and leaves the user on the password
 * screen.
 */
package com.belneto.app.ui;

import android.view.View;

class ModifyPwdExitCancelListener implements View.OnClickListener {

	final ModifyPwdAct activity;

	ModifyPwdExitCancelListener(ModifyPwdAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mDialog_wait.cancle_dismiss();
	}
}
