/*
 * Reacts to the reply for the share list by writing into the fragment's shared fields. A success
 * status passes the response to updatePagination and then handleResponse. An error status toasts
 * its errorDesc; it and a transport failure set page to count and clear refreshing. Both paths end
 * by hiding the animation, stopping the list refresh and clearing loading.
 */
package com.belneto.app.view;

import android.view.View;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

class BaskShareHttpCallback extends ApiCallback<String> {
    final BaskShareFragment fragment;

    BaskShareHttpCallback(BaskShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        // The retry panel is hidden first and shown again below only when no shares are held.
        this.fragment.mll_refresh.setVisibility(View.GONE);
        if(response.status.succeed) {
            this.fragment.updatePagination(response);
            this.fragment.handleResponse(response);
        } else {
            MainThreadToast.showToastText(response.status.errorDesc);
            this.fragment.page = this.fragment.count;
            this.fragment.refreshing = false;
            if(this.fragment.shares.size() == 0) {
                this.fragment.mll_refresh.setVisibility(View.VISIBLE);
            }
        }

        this.fragment.miv_animation.setVisibility(View.GONE);
        this.fragment.mListView.stopRefresh();
        this.fragment.loading = false;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        this.fragment.miv_animation.setVisibility(View.GONE);
        this.fragment.mListView.stopRefresh();
        this.fragment.mll_refresh.setVisibility(View.GONE);
        this.fragment.page = this.fragment.count;
        this.fragment.refreshing = false;
        if(this.fragment.shares.size() == 0) {
            this.fragment.mll_refresh.setVisibility(View.VISIBLE);
        }

        this.fragment.loading = false;
    }
}
