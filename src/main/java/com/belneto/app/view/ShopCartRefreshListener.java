/*
 * Forwards each pull-to-refresh gesture on the cart list to ShopCartFragment.refreshCart.
 */
package com.belneto.app.view;

import com.belneto.app.listener.OnRefreshListener;

/**
 * 刷新回调
 */
class ShopCartRefreshListener implements OnRefreshListener {
    final ShopCartFragment fragment;

    ShopCartRefreshListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshCart();
    }

    @Override
    public void onLoadMore() {
    }
}
