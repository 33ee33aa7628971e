/*
 * Handles two messages for the latest-publish grid. Message 0 toasts that nothing more exists and
 * completes the grid refresh, and 10025 reloads the grid from page 1 as a refresh via loadData;
 * other codes are ignored.
 */
package com.belneto.app.view;

import android.os.Handler;
import android.os.Message;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;

class LatestPublishHandler extends Handler {
    final LatestPublishFragment fragment;

    LatestPublishHandler(LatestPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                MainThreadToast.showToastRes(R.string.no_more);
                this.fragment.mGridView.onRefreshComplete();
                break;
            case 10025:
                // reload from the first page
                this.fragment.page = 1;
                this.fragment.refreshing = true;
                this.fragment.loadData();
        }

    }
}
