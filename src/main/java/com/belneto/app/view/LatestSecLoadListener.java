/*
 * Connects the grid's pull-to-refresh and load-more gestures to LatestSecFragment paging. Both
 * paths go through loadMore, and the fragment's page and reset fields select the request.
 */
package com.belneto.app.view;

import com.belneto.app.listener.OnRefreshListener;

class LatestSecLoadListener implements OnRefreshListener {

    private final LatestSecFragment fragment;

    LatestSecLoadListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.reset = true;
        fragment.loadMore();
    }

    @Override
    public void onLoadMore() {
        // A next page is requested only while more is greater than 0. Otherwise message 0 shows
        // "no more" and stops the grid's load indicator.
        if (fragment.more > 0) {
            fragment.page = fragment.page + 1;
            fragment.loadMore();
        } else {
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
