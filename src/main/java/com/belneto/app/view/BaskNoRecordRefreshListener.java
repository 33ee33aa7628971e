/*
 * Starts order requests for pull-to-refresh and load-more, sharing page, loading and refreshing
 * with the fragment. While loading is set, and the callback has not yet cleared it, new requests
 * are skipped.
 */
package com.belneto.app.view;

import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ServerApi;

class BaskNoRecordRefreshListener implements OnRefreshListener {
    final BaskNoRecordFragment fragment;

    BaskNoRecordRefreshListener(BaskNoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(!this.fragment.loading) {
            this.fragment.page = 1;
            this.fragment.loading = true;
            this.fragment.refreshing = true;
            ServerApi.getOrdersByStatus(this.fragment.page, this.fragment.category, this.fragment.callback);
        }

    }

    @Override
    public void onLoadMore() {
        if(this.fragment.more != 0) {
            if(!this.fragment.loading) {
                // The page rises before the call, so from page 2 this asks for page 3.
                ++this.fragment.page;
                this.fragment.loading = true;
                ServerApi.getOrdersByStatus(this.fragment.page, this.fragment.category, this.fragment.callback);
            }
        } else {
            // With more at zero no request is sent; message 0 goes to the handler instead.
            this.fragment.handler.sendEmptyMessage(0);
        }

    }
}
