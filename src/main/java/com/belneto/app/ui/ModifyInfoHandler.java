package com.belneto.app.ui;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;

/**
 * Callback for the submit request in ModifyInfoAct. It holds the activity directly, so replies
 * must not arrive after onDestroy cancels it.
 */
class ModifyInfoHandler extends ApiCallback<String> {

	final ModifyInfoAct activity;

	ModifyInfoHandler(ModifyInfoAct activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResponse response) {
		// Only a successful status reaches dealWith; any other status closes the wait dialog and
		// shows the server's error text.
		if( response.status.succeed ) {
			activity.dealWith( response.data );
		} else {
			activity.closeDlg();
			MainThreadToast.showToastText( response.status.errorDesc );
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.closeDlg();
		MainThreadToast.showToastRes( R.string.no_network );
	}
}
