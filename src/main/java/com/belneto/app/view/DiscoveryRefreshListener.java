/*
 * Reloads the list on pull-to-refresh through getShoppingCart, skipping the pull while loading is
 * set and resetting the shared request callback first; load-more requests nothing.
 */
package com.belneto.app.view;

import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ServerApi;

class DiscoveryRefreshListener implements OnRefreshListener {
    final DiscoveryFragment fragment;

    DiscoveryRefreshListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(!this.fragment.loading) {
            this.fragment.loading = true;
            this.fragment.request.onCancelled();
            this.fragment.request.setContext(this.fragment.context);
            ServerApi.getShoppingCart(this.fragment.request);
        }

    }

    @Override
    public void onLoadMore() {
    }
}
