/*
 * Handles messages for its fragment: what 0 ends the list's load-more state and shows the no_more
 * toast, and every other code is ignored.
 */
package com.belneto.app.view;

import android.os.Handler;
import android.os.Message;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;

class BaskNoRecordHandler extends Handler {

	final BaskNoRecordFragment fragment;

	BaskNoRecordHandler(BaskNoRecordFragment f) {
		fragment=f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.mListView.stopLoadMore();
			MainThreadToast.showToastRes(R.string.no_more);
			break;
		default:
			break;
		}
	}
}
