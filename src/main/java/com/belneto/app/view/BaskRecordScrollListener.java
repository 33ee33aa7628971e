/*
 * Pauses the adapter's image loading while the list is dragged or flung and resumes it once
 * scrolling stops, so image work waits until the list settles.
 */
package com.belneto.app.view;

import android.widget.AbsListView;

class BaskRecordScrollListener implements AbsListView.OnScrollListener {
    final BaskRecordFragment fragment;

    BaskRecordScrollListener(BaskRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Only the idle state resumes the loader; touch and fling both pause it.
                this.fragment.adapter.getBitmapUtils().resumeTasks();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.fragment.adapter.getBitmapUtils().pauseTasks();
                break;
            // Fling is the last case, so no break is needed.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.fragment.adapter.getBitmapUtils().pauseTasks();
        }

    }

    /**
     * Scroll positions are unused; only state changes matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
