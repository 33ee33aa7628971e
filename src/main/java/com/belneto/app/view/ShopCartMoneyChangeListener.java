/*
 * Reacts to a quantity change reported by the adapter: it posts message 0 to the fragment's
 * handler and, for a guest using the offline cart, passes the same type and number to
 * OfflineCartManager.changeNumber so the local cache follows the on-screen change.
 */
package com.belneto.app.view;

import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.ShopCartAdapter;
import com.belneto.app.entity.Person;
import com.belneto.app.manager.OfflineCartManager;

/**
 * 购物车页 金额变动回调
 */
class ShopCartMoneyChangeListener implements ShopCartAdapter.OnMoneyChangeListener {
    final ShopCartFragment fragment;

    ShopCartMoneyChangeListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoneyChange(int type,int number) {
        fragment.handler.sendEmptyMessage(0);
        if (MyApplication.is_offline_cart && !Person.isLogin()) {
            OfflineCartManager.getInstance().changeNumber(type, number);
        }
    }
}
