/*
 * Reacts to a quantity change in the cart. It always posts a refresh, and when no user is logged
 * in it also writes the new count for that position to the offline cart.
 */
package com.belneto.app.view;

import com.belneto.app.adapter.ShopCartAdapter;
import com.belneto.app.entity.Person;
import com.belneto.app.manager.OfflineCartManager;

class ShoppingCartMoneyChangeListener implements ShopCartAdapter.OnMoneyChangeListener {
    final ShoppingCartFragment fragment;

    ShoppingCartMoneyChangeListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoneyChange(int position, int count) {
        this.fragment.postRefresh();
        // without a login the cart is kept locally
        if(!Person.isLogin()) {
            OfflineCartManager.getInstance().changeNumber(position, count);
        }

    }
}
