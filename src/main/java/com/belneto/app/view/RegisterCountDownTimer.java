/*
 * Drives the resend-code button's countdown. Each tick greys out and disables the button and shows
 * the seconds left; finish restores the red, clickable button with the resend label. Finish also
 * decides whether the voice prompt views are shown, based on the promoCode stored by the send-code
 * callback.
 */
package com.belneto.app.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;

class RegisterCountDownTimer extends CountDownTimer {
	final RegisterFragment fragment;

	RegisterCountDownTimer(RegisterFragment fragment, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.mbt_codes.setText(MyApplication.string(R.string.re_send));
		fragment.mbt_codes.setPadding(15, 0, 15, 0);
		fragment.mbt_codes.setClickable(true);
		fragment.mbt_codes
				.setBackgroundResource(R.drawable.selector_button_tabred);
		// Only a promoCode of "1" (in any case) shows both prompt views; any other value is wiped
		// to "" so a later finish does not reuse it.
		if (!TextUtils.isEmpty(fragment.promoCode) && "1".equalsIgnoreCase(fragment.promoCode)) {
			fragment.mll_promt.setVisibility(View.VISIBLE);
			fragment.mtv_promt2.setVisibility(View.VISIBLE);
		} else {
			fragment.promoCode = "";
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.mbt_codes.setBackgroundResource(R.drawable.shape_button_gray_bg);
		fragment.mbt_codes.setPadding(15, 0, 15, 0);
		fragment.mbt_codes.setClickable(false);
		// Integer division truncates, so 59,500 ms left is shown as 59.
		fragment.mbt_codes.setText((millisUntilFinished / 1000) + "s重新发送");
	}

}
