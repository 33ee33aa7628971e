/*
 * Turns a pull-to-refresh into a cart request chosen by session. Logged-in users reload through
 * requestCartData, while guests send the whole locally saved cart list through
 * ServerApi.removeCartItems, with the fragment's offlineCallback receiving the reply.
 */
package com.belneto.app.view;

import com.belneto.app.entity.Person;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.net.ServerApi;

/**
 * 刷新回调
 */
class ShoppingCartRefreshListener implements OnRefreshListener {
    final ShoppingCartFragment fragment;

    ShoppingCartRefreshListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (Person.isLogin()) {
            fragment.requestCartData();
        } else {
            OfflineCartManager offlineCartManager = OfflineCartManager.getInstance();
            ServerApi.removeCartItems(offlineCartManager.getCartList(),
                    fragment.offlineCallback);
        }
    }

    @Override
    public void onLoadMore() {
    }
}
