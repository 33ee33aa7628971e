/*
 * Handles the reply to a cart fetch for ShoppingCartFragment. Each outcome clears isRequesting,
 * stops the pull-to-refresh and hides the loading animation. On success the rows are parsed into
 * cartList; for a logged-in user with rows, they are then given quantities from the offline cart
 * before loadCart runs. An error or network failure falls back to updateRefreshView.
 */
package com.belneto.app.view;

import android.content.Context;
import android.view.View;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

//this callback is used to fetch the latest cart data
class ShoppingCartFetchCallback extends ApiCallback<com.umeng.message.b.w> {
    final ShoppingCartFragment fragment;

    ShoppingCartFetchCallback(ShoppingCartFragment fragment, Context context) {
      super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        fragment.isRequesting = false;
        fragment.mListView.stopRefresh();
        fragment.miv_animation.setVisibility(View.GONE);
        if (response.status.succeed) {
            fragment.parseCartJson(response.data);
            // Rows resolved for a user who has logged in meanwhile take the saved counts and are
            // pushed to the server.
            if (Person.isLogin() && ShoppingCartFragment.cartList.size() > 0) {
                ArrayList<OfflineCart> carts = OfflineCartManager.getInstance().getCartList();
                // Rows are paired with saved items by index, so both lists must share one order,
                // and the loop stops at the shorter one. The saved number is capped by
                // residuecount, e.g. 5 saved with 3 available gives rncount 3.
                for (int i = 0; i < carts.size() && i < ShoppingCartFragment.cartList.size(); i++) {
                    ShopCartBean bean = ShoppingCartFragment.cartList.get(i);
                    bean.rncount = Math.min(carts.get(i).num, bean.residuecount);
                }
                fragment.loadCart();
            }
        } else {
            MainThreadToast.showToastText(response.status.errorDesc);
            fragment.updateRefreshView();
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        fragment.isRequesting = false;
        fragment.miv_animation.setVisibility(View.GONE);
        fragment.mListView.stopRefresh();
        fragment.updateRefreshView();
    }
}
