/*
 * Runs on the handler's thread. Message 0, which the refresh listener sends when more is zero,
 * ends the list refresh and toasts that nothing more exists; other codes are ignored.
 */
package com.belneto.app.view;

import android.os.Handler;
import android.os.Message;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;

class BaskRecordHandler extends Handler {
    final BaskRecordFragment fragment;

    BaskRecordHandler(BaskRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                this.fragment.mListView.stopRefresh();
                MainThreadToast.showToastRes(R.string.no_more);
            default:
        }
    }
}
