/*
 * Handles the register request's reply for RegisterFragment. The progress dialog is closed on
 * every outcome. Success passes the phone and codes held in the fragment to its registerListener,
 * and a server error or network failure is shown as a toast.
 */
package com.belneto.app.view;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;

class RegisterCallback extends ApiCallback<String> {
	final RegisterFragment fragment;

	RegisterCallback(RegisterFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResponse response) {
		fragment.closeDialog();
		if (response.status.succeed) {
			fragment.registerListener.onRegister(fragment.phone,
					fragment.codes);
		} else {
			MainThreadToast.showToastText(response.status.errorDesc);
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.closeDialog();
		MainThreadToast.showToastRes(R.string.no_network);
	}
}
