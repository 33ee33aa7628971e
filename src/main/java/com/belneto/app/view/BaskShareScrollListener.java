/*
 * Drives two things from list scrolling. One is the back-to-top button's visibility. The other is
 * the adapter's three image loaders, which all pause while the list is dragged or flung and resume
 * once it stops.
 */
package com.belneto.app.view;

import android.widget.AbsListView;
import android.view.View;

class BaskShareScrollListener implements AbsListView.OnScrollListener {
    final BaskShareFragment fragment;

    BaskShareScrollListener(BaskShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // show the back-to-top button once the list is scrolled past the first items
        if(firstVisibleItem > 10) {
            // The test is strict: with item 11 first the button shows, and with item 10 first it
            // is hidden.
            this.fragment.mbt_top.setVisibility(View.VISIBLE);
        } else {
            this.fragment.mbt_top.setVisibility(View.GONE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // All three loaders are handled alike, so none keeps loading while another waits.
                this.fragment.adapter.getBitmapUtils1().resumeTasks();
                this.fragment.adapter.getBitmapUtils2().resumeTasks();
                this.fragment.adapter.getBitmapUtils3().resumeTasks();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.fragment.adapter.getBitmapUtils1().pauseTasks();
                this.fragment.adapter.getBitmapUtils2().pauseTasks();
                this.fragment.adapter.getBitmapUtils3().pauseTasks();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.fragment.adapter.getBitmapUtils1().pauseTasks();
                this.fragment.adapter.getBitmapUtils2().pauseTasks();
                // Fling is the last case, so no break is needed.
                this.fragment.adapter.getBitmapUtils3().pauseTasks();
        }

    }
}
