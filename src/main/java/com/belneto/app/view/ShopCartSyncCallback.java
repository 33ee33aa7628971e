/*
 * Handles the server's reply to a cart sync for ShopCartFragment, with isOfflineSync telling a
 * checkout submission apart from a background sync. On success, a background sync by a logged-in
 * user in offline-cart mode refetches the cart and empties the local cache, while a submission
 * goes on to buildBuycarIds. Every outcome ends with isOfflineSync cleared.
 */
package com.belneto.app.view;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.net.ApiCallback;

//this callback is used to sync the cart data
class ShopCartSyncCallback extends ApiCallback<String> {
    final ShopCartFragment fragment;

    ShopCartSyncCallback(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        if (response.status.succeed) {
            if (MyApplication.is_offline_cart && Person.isLogin() && !fragment.isOfflineSync) {
                fragment.requestCart();
                OfflineCartManager.getInstance().clearCart();
            }
            if (fragment.isOfflineSync) {
                fragment.buildBuycarIds();
                fragment.isOfflineSync = false;
            }
        } else {
            fragment.closeDialog();
            fragment.isOfflineSync = false;
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        fragment.closeDialog();
        // Only a submission reports the network failure; a background sync fails silently apart
        // from closing the dialog.
        if (fragment.isOfflineSync) {
            MainThreadToast.showToastRes(R.string.no_network);
        }
        fragment.isOfflineSync = false;
    }
}
