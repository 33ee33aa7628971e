/*
 * Handles a plain cart load for ShoppingCartFragment without merging offline quantities. Each
 * outcome clears isRequesting, stops the pull-to-refresh and hides the animation. Success parses
 * the rows and hides the retry layout, while a server error toasts errorDesc and, like a network
 * failure, leaves the layout choice to updateRefreshView.
 */
package com.belneto.app.view;

import android.content.Context;
import android.view.View;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

//this callback is used to fetch the latest cart data
class ShoppingCartLoadCallback extends ApiCallback<String> {
    final ShoppingCartFragment fragment;

    ShoppingCartLoadCallback(ShoppingCartFragment fragment, Context context) {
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
            fragment.mll_refresh.setVisibility(View.GONE);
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
