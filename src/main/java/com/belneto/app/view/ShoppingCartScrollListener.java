package com.belneto.app.view;

import android.widget.AbsListView;

/**
 * Forwards list scroll states to the adapter's image loader, for each state the list reports.
 */
class ShoppingCartScrollListener implements AbsListView.OnScrollListener {
    final ShoppingCartFragment fragment;

    ShoppingCartScrollListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0: idle, 1: touch scroll, 2: fling
        switch(scrollState) {
            case 0:
                // a() is called for idle and for fling alike; only touch scrolling calls b().
                this.fragment.adapter.getBitmapUtils().resumeTasks();
                break;
            case 1:
                this.fragment.adapter.getBitmapUtils().pauseTasks();
                break;
            case 2:
                this.fragment.adapter.getBitmapUtils().resumeTasks();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
