/*
 * Runs on the handler's thread. Message 0 completes the grid's refresh and toasts that nothing
 * more exists; other codes are ignored.
 */
package com.belneto.app.view;

import android.os.Handler;
import android.os.Message;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;

class HomePageHandler extends Handler {
    final HomePageFragment fragment;

    HomePageHandler(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                this.fragment.mGridView.onRefreshComplete();
                MainThreadToast.showToastRes(R.string.no_more);
            default:
        }
    }
}
