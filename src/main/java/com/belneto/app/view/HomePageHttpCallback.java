/*
 * Reacts to the home page reply by writing into the fragment's shared fields. A success status
 * goes to parsePaginated and then parseHomePage and reveals the grid. An error status toasts its
 * errorDesc; it and a transport failure set pageIndex to pageCount, clear isRefresh and show the
 * retry panel if goodsList is empty. Every path clears isLoading, completes the grid refresh and
 * hides the animation.
 */
package com.belneto.app.view;

import android.view.View;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

class HomePageHttpCallback extends ApiCallback<String> {
    final HomePageFragment fragment;

    HomePageHttpCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        if(response.status.succeed) {
            // Both calls receive the response, the second only its data, before the grid is
            // shown.
            this.fragment.parsePaginated(response);
            this.fragment.parseHomePage(response.data);
            this.fragment.mGridView.setVisibility(View.VISIBLE);
        } else {
            MainThreadToast.showToastText(response.status.errorDesc);
            this.fragment.pageIndex = this.fragment.pageCount;
            this.fragment.isRefresh = false;
            if(this.fragment.goodsList.size() == 0) {
                // A failed later page keeps the goods already shown and gives no retry panel.
                this.fragment.mll_refresh.setVisibility(View.VISIBLE);
            }
        }

        this.fragment.isLoading = false;
        this.fragment.mGridView.onRefreshComplete();
        this.fragment.miv_animation.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(HttpException error, String message) {
        this.fragment.isLoading = false;
        this.fragment.miv_animation.setVisibility(View.GONE);
        this.fragment.mGridView.onRefreshComplete();
        this.fragment.pageIndex = this.fragment.pageCount;
        this.fragment.isRefresh = false;
        if(this.fragment.goodsList.size() == 0) {
            this.fragment.mll_refresh.setVisibility(View.VISIBLE);
        }

    }
}
