/*
 * Handles the send-verification-code reply for RegisterFragment. On success it starts the resend
 * countdown, reads tips and the voice flag from the data JSON, and may show a VoiceAlertDialog. On
 * failure it branches on the error code: it shows an image-code dialog, resends with a signed
 * token, or resets the button and toasts the error. The fragment's countDownTimer, codeDialog,
 * promoCode and token fields are shared with the timer and with the fragment acting as the
 * dialog's submit listener.
 */
package com.belneto.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rensafen.belneto.R;
import com.belneto.app.dialog.CodeDialog;
import com.belneto.app.dialog.VoiceAlertDialog;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Status;
import com.belneto.app.ui.LoginAct;
import com.belneto.app.MainThreadToast;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.SignUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSendCodeCallback extends ApiCallback<String> {
	final RegisterFragment fragment;

	RegisterSendCodeCallback(RegisterFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onResult(HttpResponse response) {
		if (response.status.succeed) {
			fragment.countDownTimer.start();
			((LoginAct) fragment.context).setIsShowDialog(true);
			try {
				JSONObject object = new JSONObject(response.data);
				String tips = object.optString("tips");
				// optString yields "" when the key is absent, which the timer's finish treats as
				// no voice option.
				fragment.promoCode = object.optString("is_show_voice");
				if (!TextUtils.isEmpty(tips)) {
					fragment.mtv_promt.setText(tips);
					fragment.mtv_promt2.setVisibility(View.GONE);
					fragment.mll_promt.setVisibility(View.VISIBLE);
				}
				// The voice dialog needs both the server flag and the fragment's promoRequested.
				if ("1".equalsIgnoreCase(fragment.promoCode) && fragment.promoRequested) {
					new VoiceAlertDialog(fragment.context).setPromt(tips);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Status status = response.status;
			int code = status.errorCode;
			// Both codes end the countdown early and ask for an image code. onFinish is called by
			// hand because CountDownTimer.cancel() does not run it.
			if (1200 == code || 1210 == code) {
				fragment.countDownTimer.cancel();
				fragment.countDownTimer.onFinish();
				fragment.savedToken = status.verify_token;
				fragment.extraCode = status.img;
				// The dialog is built once and reused; later failures only swap in the new image
				// and show it again.
				if (fragment.codeDialog == null) {
					fragment.codeDialog = new CodeDialog(fragment.context);
					fragment.codeDialog.setOnCodeSumbitListener(fragment);
					fragment.codeDialog.setCodeImage(fragment.extraCode);
					fragment.codeDialog.showDialog();
				} else {
					fragment.codeDialog.setCodeImage(fragment.extraCode);
					fragment.codeDialog.showDialog();
				}
			} else if (1300 == code) {
				// This code triggers an immediate resend through fragment.codeCallback, using the
				// token signed against the server time. It leaves the countdown running and shows
				// no message.
				String token = status.verify_token;
				String str = SignUtil.sign(token, response.server_time);
				ServerApi.sendVerifyCode(fragment.phone, null, null, null, str, fragment.codeCallback);
			} else {
				fragment.countDownTimer.cancel();
				fragment.countDownTimer.onFinish();
				MainThreadToast.showToastText(status.errorDesc);
			}
			// Overwrites the promoCode value on every failure, including the 1300 retry.
			fragment.promoCode = response.status.is_show_voice;
		}
		// Runs after both branches, so the progress dialog closes on every path, including the one
		// that fires a resend.
		fragment.closeDialog();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A network failure resets the button at once, using the same cancel-then-onFinish pair as
		// the error branch.
		fragment.countDownTimer.cancel();
		fragment.countDownTimer.onFinish();
		fragment.closeDialog();
		MainThreadToast.showToastRes(R.string.no_network);
	}
}
