/*
 * Receives the result of a list page request started by LatestSecFragment.loadMore. Both outcomes
 * stop the loading UI and clear the fragment's loading flag at the end. On success the response is
 * passed to the fragment for paging and display, and a refresh is scheduled. On error the paging
 * state is rolled back, and the retry view appears only when the list has no items.
 */
package com.belneto.app.view;

import android.view.View;

import com.belneto.app.MainThreadToast;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Status;
import com.belneto.app.net.ApiCallback;
import com.lidroid.xutils.exception.HttpException;

class LatestSecLoadCallback extends ApiCallback<String> {

    private final LatestSecFragment fragment;

    LatestSecLoadCallback(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResponse response) {
        fragment.miv_animation.setVisibility(View.GONE);
        fragment.mGridView.stopRefreshAndLoad();
        fragment.mll_refresh.setVisibility(View.GONE);
        Status status = response.status;
        if (status.succeed) {
            // readPaginated runs before showLatest, so paging values taken from the response are
            // in place before the items are shown.
            fragment.readPaginated(response);
            fragment.showLatest(response);
            // Removing any pending message 1 first leaves exactly one auto-refresh pending, due
            // 30000 ms after each successful load.
            fragment.handler.removeMessages(1);
            fragment.handler.sendEmptyMessageDelayed(1, 30000);
        } else {
            // On an error status, page is set to fragment.count and reset is cleared, so the list
            // that is already shown stays.
            fragment.page = fragment.count;
            fragment.reset = false;
            if (fragment.latestList.size() == 0) {
                fragment.mll_refresh.setVisibility(View.VISIBLE);
            }
            // The server's error description is shown as a toast.
            MainThreadToast.showToastText(status.errorDesc);
        }
        fragment.loading = false;
    }

    @Override
    public void onFailure(HttpException e, String errorMsg) {
        fragment.miv_animation.setVisibility(View.GONE);
        fragment.mGridView.stopRefreshAndLoad();
        fragment.mll_refresh.setVisibility(View.GONE);
        // After a network failure message 1 is queued for 10000 ms, without removing one already
        // pending.
        fragment.handler.sendEmptyMessageDelayed(1, 10000);
        fragment.page = fragment.count;
        fragment.reset = false;
        if (fragment.latestList.size() == 0) {
            fragment.mll_refresh.setVisibility(View.VISIBLE);
        }
        fragment.loading = false;
    }
}
