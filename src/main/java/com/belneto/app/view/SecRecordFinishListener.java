/*
 * When a row's countdown ends, sets its text and asks the handler to reload the list.
 */
package com.belneto.app.view;

import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.listener.OnFinishListener;

class SecRecordFinishListener implements OnFinishListener {
	final SecRecordFragment fragment;

	SecRecordFinishListener(SecRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish(TextView textView) {
		textView.setText(MyApplication.string(R.string.is_the_lottery));
		// Removing any pending reload first means rows that finish within 100 ms of each other,
		// say three at once, cause one page-1 request instead of three.
		fragment.handler.removeMessages(1);
		fragment.handler.sendEmptyMessageDelayed(1, 100);
	}
}
