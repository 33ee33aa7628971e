/*
 * Handles the reply to a cart-changing request by closing the progress dialog first in every case.
 * On success it requests the cart again so the page shows the server's current rows; a refusal
 * shows the server's errorDesc.
 */
package com.belneto.app.view;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;

//this callback reloads the cart data after a successful request
class ShopCartReloadCallback extends ApiCallback<String> {
    final ShopCartFragment fragment;

    ShopCartReloadCallback(ShopCartFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        fragment.closeDialog();
        if (response.status.succeed)
            fragment.requestCart();
        else
            MainThreadToast.showToastText(response.status.errorDesc);
    }

    /**
     * Network failures show the generic no_network text rather than a server message.
     */
    @Override
    public void onFailure(HttpException exception, String msg) {
        fragment.closeDialog();
        MainThreadToast.showToastRes(R.string.no_network);
    }
}
