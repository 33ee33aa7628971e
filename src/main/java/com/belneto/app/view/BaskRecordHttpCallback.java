/*
 * Reacts to the reply for the order list by writing straight into the fragment's shared fields. A
 * success status passes the response to updatePagination and then handleResponse. An error status
 * toasts its errorDesc; it and a transport failure both set page to count, clear refreshing and,
 * with no records held, show the retry panel. Every path then hides the animation, stops the list
 * refresh, clears loading and closes the dialog, so the refresh listener can send again.
 */
package com.belneto.app.view;

import android.content.Context;
import android.view.View;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

class BaskRecordHttpCallback extends ApiCallback<String> {
    final BaskRecordFragment fragment;

    BaskRecordHttpCallback(BaskRecordFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        if(response.status.succeed) {
            this.fragment.updatePagination(response);
            this.fragment.handleResponse(response);
        } else {
            MainThreadToast.showToastText(response.status.errorDesc);
            this.fragment.page = this.fragment.count;
            this.fragment.refreshing = false;
            if(this.fragment.records.size() == 0) {
                this.fragment.mll_refresh.setVisibility(View.VISIBLE);
                // The empty view is removed from layout here, not merely made invisible.
                this.fragment.mll_norecord.setVisibility(View.GONE);
            }
        }

        this.fragment.miv_animation.setVisibility(View.GONE);
        this.fragment.mListView.stopRefresh();
        this.fragment.loading = false;
        this.fragment.closeDialog();
    }

    @Override
    public void onFailure(HttpException error, String message) {
        this.fragment.miv_animation.setVisibility(View.GONE);
        this.fragment.mListView.stopRefresh();
        this.fragment.page = this.fragment.count;
        this.fragment.refreshing = false;
        if(this.fragment.records.size() == 0) {
            this.fragment.mll_refresh.setVisibility(View.VISIBLE);
            this.fragment.mll_norecord.setVisibility(View.GONE);
        }

        this.fragment.loading = false;
        this.fragment.closeDialog();
    }
}
