/*
 * Handles the reply to ModifyPwdAct's password save, closing the wait dialog in every case.
 * Success shows a toast and opens LoginAct, an error shows the server's message, and a network
 * failure shows no message.
 */
package com.belneto.app.ui;

import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;

class ModifyPwdSaveHandler extends ApiCallback<String> {

	final ModifyPwdAct activity;

	ModifyPwdSaveHandler(ModifyPwdAct activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResponse response) {
		activity.closeDlg();
		if( response.status.succeed ) {
			MainThreadToast.showToastRes( R.string.password_modify_success );
			Intent intent = new Intent( activity, LoginAct.class );
			// With CLEAR_TOP, if LoginAct already runs in the task, the activities above it,
			// including this one, are removed.
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			activity.startActivity(intent);
		} else {
			MainThreadToast.showToastText( response.status.errorDesc );
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.closeDlg();
	}
}
