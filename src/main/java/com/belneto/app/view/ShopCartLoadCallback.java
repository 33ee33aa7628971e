/*
 * Receives the result of a cart load for ShopCartFragment. Every outcome stops the
 * pull-to-refresh, hides the loading animation and frees the isCanLoadCart gate. A successful
 * response is handed to loadCart. An error or network failure shows the retry layout only when the
 * cart list is empty, and otherwise keeps the rows already shown.
 */
package com.belneto.app.view;

import android.view.View;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

//this callback is used to fetch the latest cart data
class ShopCartLoadCallback extends ApiCallback<String> {
    final ShopCartFragment fragment;

    ShopCartLoadCallback(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        // Both outcomes set isCanLoadCart back to true, allowing the item-delete listener to start
        // another sync.
        fragment.isCanLoadCart = true;
        fragment.listView.stopRefresh();
        fragment.animImage.setVisibility(View.GONE);
        if (response.status.succeed) {
            fragment.loadCart(response.data);
            fragment.refreshLayout.setVisibility(View.INVISIBLE);
        } else {
            // A server-side error surfaces its errorDesc as a toast, whereas a network failure in
            // onFailure gets no toast.
            MainThreadToast.showToastText(response.status.errorDesc);
            // With no rows on screen, the retry layout replaces the info and no-record layouts;
            // with rows it stays hidden and the old rows remain.
            if (ShopCartFragment.cartItems.size() == 0) {
                fragment.infoLayout.setVisibility(View.GONE);
                fragment.refreshLayout.setVisibility(View.VISIBLE);
                fragment.noRecordLayout.setVisibility(View.INVISIBLE);
            } else {
                fragment.refreshLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        fragment.isCanLoadCart = true;
        fragment.animImage.setVisibility(View.GONE);
        fragment.listView.stopRefresh();
        if (ShopCartFragment.cartItems.size() == 0) {
            fragment.infoLayout.setVisibility(View.GONE);
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            fragment.noRecordLayout.setVisibility(View.INVISIBLE);
        } else {
            fragment.refreshLayout.setVisibility(View.INVISIBLE);
        }
    }
}
