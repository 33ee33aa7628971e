/*
 * Drives ModifyPwdAct's send-code button from a countdown. Each tick keeps it grey, locked and
 * labelled with the seconds left, and onFinish restores the resend text, the red background and
 * clickability. ModifyPwdAct builds it for 60000 ms in 1000 ms steps.
 */
package com.belneto.app.ui;

import android.os.CountDownTimer;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;

class ModifyPwdCountDownTimer extends CountDownTimer {

	final ModifyPwdAct activity;

	ModifyPwdCountDownTimer(ModifyPwdAct activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	

	@Override
	public void onTick(long millisUntilFinished) {
		activity.mbt_send.setBackgroundResource( R.drawable.shape_button_gray_bg );
		activity.mbt_send.setPadding( 15, 0, 15, 0);
		activity.mbt_send.setClickable( false );
		// Integer division floors the count, so 59400 ms left shows 59.
		activity.mbt_send.setText( millisUntilFinished / 1000 + "s重新发送" );
	}

	@Override
	public void onFinish() {
		activity.mbt_send.setText( MyApplication.string( R.string.re_send ) );
		activity.mbt_send.setPadding( 15, 0, 15, 0);
		activity.mbt_send.setClickable( true );
		activity.mbt_send.setBackgroundResource( R.drawable.selector_button_tabred );
	}
}
