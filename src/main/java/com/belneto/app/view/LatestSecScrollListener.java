/*
 * Pauses bitmap loading in the grid adapter while the user drags the list, and resumes it when the
 * list goes idle or flings. It also shows the back-to-top button once the list has scrolled past
 * its first rows.
 */
package com.belneto.app.view;

import android.view.View;
import android.widget.AbsListView;

class LatestSecScrollListener implements AbsListView.OnScrollListener {

    private final LatestSecFragment fragment;

    LatestSecScrollListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                fragment.gridAdapter.getBitmapUtils().resumeTasks();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Pausing only on touch scroll means that image loading still runs during a fling.
                fragment.gridAdapter.getBitmapUtils().pauseTasks();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                fragment.gridAdapter.getBitmapUtils().resumeTasks();
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with firstVisibleItem 5 the button stays hidden, and with 6 it appears.
        if (firstVisibleItem <= 5) {
            fragment.mbt_top.setVisibility(View.GONE);
        } else {
            fragment.mbt_top.setVisibility(View.VISIBLE);
        }
    }
}
