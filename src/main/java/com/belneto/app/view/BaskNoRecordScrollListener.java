package com.belneto.app.view;

import android.widget.AbsListView;

/**
 * Forwards list scroll states to the adapter's image loader.
 */
class BaskNoRecordScrollListener implements AbsListView.OnScrollListener {
    final BaskNoRecordFragment fragment;

    BaskNoRecordScrollListener(BaskNoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0: idle, 1: touch scroll, 2: fling
        switch(scrollState) {
            case 0:
                // Only the idle state calls a(); touch and fling both call b().
                this.fragment.adapter.getBitmapUtils().resumeTasks();
                break;
            case 1:
                this.fragment.adapter.getBitmapUtils().pauseTasks();
                break;
            case 2:
                this.fragment.adapter.getBitmapUtils().pauseTasks();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
