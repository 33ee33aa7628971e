/*
 * Handles the reply to a cart sync for ShoppingCartFragment, where isSubmitting marks a checkout
 * submission. On success, a logged-in background sync reloads the cart and empties the local
 * offline cart, while a submission moves on to requestCoupons. A server error only closes the
 * progress dialog, and isSubmitting is cleared after every server reply.
 */
package com.belneto.app.view;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.net.ApiCallback;

//this callback is used to sync the cart data
class ShoppingCartSyncCallback extends ApiCallback<String> {
    final ShoppingCartFragment fragment;

    ShoppingCartSyncCallback(ShoppingCartFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        if (response.status.succeed) {
            if (Person.isLogin() && !fragment.isSubmitting) {
                fragment.requestCartData();
                OfflineCartManager.getInstance().clearCart();
            }
            if (fragment.isSubmitting) {
                fragment.requestCoupons();
            }
        } else {
            fragment.closeDialog();
        }
        fragment.isSubmitting = false;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        fragment.closeDialog();
        // On a network failure the no_network toast is shown only for a submission; a background
        // sync just closes the dialog.
        if (fragment.isSubmitting) {
            MainThreadToast.showToastRes(R.string.no_network);
            fragment.isSubmitting = false;
        }
    }
}
