/*
 * Relabels the given view with is_the_lottery on finish, then reschedules message 10025 on the
 * fragment's handler.
 */
package com.belneto.app.view;

import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.ui.MainTabAct;

class LatestPublishFinishListener implements OnFinishListener {

	final LatestPublishFragment fragment;

	LatestPublishFinishListener(LatestPublishFragment f) {
		fragment=f;
	}

	@Override
	public void onFinish(TextView mtv_lottery) {
		mtv_lottery.setText(MyApplication.string(R.string.is_the_lottery));
		// Removing first leaves at most one 10025 queued; it is sent again after 100 ms only while
		// MainTabAct.jz is 1 and the fragment is resumed.
		fragment.handler.removeMessages(10025);
		if (MainTabAct.jz == 1 && fragment.resumed) {
			fragment.handler.sendEmptyMessageDelayed(10025,
					100);
		}
	}
}
