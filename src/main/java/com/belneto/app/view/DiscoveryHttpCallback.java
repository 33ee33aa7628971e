/*
 * Handles the reply that fills the discovery list. On success it passes the response data to
 * updateList; otherwise it calls updateEmptyView, adding a toast of errorDesc on an error status.
 * Every path stops the list refresh, hides the animation and clears loading, so the refresh
 * listener can send again.
 */
package com.belneto.app.view;

import android.view.View;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

class DiscoveryHttpCallback extends ApiCallback<String> {
    final DiscoveryFragment fragment;

    DiscoveryHttpCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        this.fragment.mlistView.stopRefresh();
        this.fragment.miv_animation.setVisibility(View.GONE);
        if(response.status.succeed) {
            this.fragment.updateList(response.data);
        } else {
            this.fragment.updateEmptyView();
            MainThreadToast.showToastText(response.status.errorDesc);
        }

        this.fragment.loading = false;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        this.fragment.updateEmptyView();
        this.fragment.mlistView.stopRefresh();
        this.fragment.miv_animation.setVisibility(View.GONE);
        this.fragment.loading = false;
    }
}
