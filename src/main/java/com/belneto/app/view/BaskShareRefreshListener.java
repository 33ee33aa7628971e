/*
 * Sends goods-page requests with a null filter for pull-to-refresh and load-more, sharing page,
 * loading and refreshing with the fragment; while loading is set, new requests are skipped.
 */
package com.belneto.app.view;

import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ServerApi;

class BaskShareRefreshListener implements OnRefreshListener {
    final BaskShareFragment fragment;

    BaskShareRefreshListener(BaskShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(!this.fragment.loading) {
            this.fragment.page = 1;
            this.fragment.loading = true;
            this.fragment.refreshing = true;
            // The shared callback gets onCancelled and a fresh context before it is reused.
            this.fragment.callback.onCancelled();
            this.fragment.callback.setContext(this.fragment.context);
            ServerApi.getGoodsPage(this.fragment.page, null, this.fragment.callback);
        }

    }

    @Override
    public void onLoadMore() {
        if(this.fragment.more != 0) {
            if(!this.fragment.loading) {
                // The page rises before the call, so from page 2 this asks for page 3.
                ++this.fragment.page;
                this.fragment.loading = true;
                this.fragment.callback.onCancelled();
                this.fragment.callback.setContext(this.fragment.context);
                ServerApi.getGoodsPage(this.fragment.page, null, this.fragment.callback);
            }
        } else {
            // With more at zero, message 0 ends the refresh with a toast instead of a request.
            this.fragment.handler.sendEmptyMessage(0);
        }

    }
}
