/*
 * Handles the reply to ModifyPwdAct's code request, and the wait dialog is closed first in every
 * case. Success restarts the 60-second countdown and re-arms the exit prompt, while an error or a
 * network failure stops the countdown and unlocks the send button. Error code 1200 instead stores
 * the server's token and image and shows a CodeDialog, whose submission returns to the activity's
 * onSumbit.
 */
package com.belneto.app.ui;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.dialog.CodeDialog;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Status;
import com.belneto.app.net.ApiCallback;

class ModifyPwdFindHandler extends ApiCallback<String> {

	final ModifyPwdAct activity;

	ModifyPwdFindHandler(ModifyPwdAct activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResponse response) {
		activity.closeDlg();
		if( response.status.succeed ) {
				//验证码60s倒计时
				activity.timer.start();
				activity.is_show_dialog = true;
		} else {
			activity.timer.cancel();
			// cancel does not run onFinish, so it is called directly to restore the send button's
			// text, background and clickability.
			activity.timer.onFinish();
			Status status = response.status;
			if( 1200 == status.errorCode ) {
				activity.mToken = status.verify_token;
				activity.mImage = status.img;
				
				// The dialog is created once and reused; later 1200 replies only swap its image.
				if( activity.mDialog == null ) {
					activity.mDialog = new CodeDialog( activity );
					activity.mDialog.setOnCodeSumbitListener( activity );
					activity.mDialog.setCodeImage( activity.mImage );
					activity.mDialog.showDialog();
				} else {
					activity.mDialog.setCodeImage( activity.mImage );
					activity.mDialog.showDialog();
				}
				// Returning here skips the error toast in the code-dialog case.
				return;
			}
			MainThreadToast.showToastText( status.errorDesc );
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.closeDlg();
		activity.timer.cancel();
		activity.timer.onFinish();
		MainThreadToast.showToastRes( R.string.no_network );
	}
}
