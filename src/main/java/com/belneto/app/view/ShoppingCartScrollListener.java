/*
 * Pauses the adapter's image loading while the cart list is dragged and resumes it when the list
 * is idle or flung.
 */
package com.belneto.app.view;

import android.widget.AbsListView;

class ShoppingCartScrollListener implements AbsListView.OnScrollListener {
    final ShoppingCartFragment fragment;

    ShoppingCartScrollListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // The loader resumes for idle and for fling alike; only touch scrolling pauses it.
                this.fragment.adapter.getBitmapUtils().resumeTasks();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.fragment.adapter.getBitmapUtils().pauseTasks();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Fling is the last case, so no break is needed.
                this.fragment.adapter.getBitmapUtils().resumeTasks();
        }

    }

    /**
     * Scroll positions are unused; only state changes matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
