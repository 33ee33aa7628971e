/*
 * Handles two buttons of the share list: the retry panel reloads the first page of goods, and the
 * back-to-top button jumps to the first row.
 */
package com.belneto.app.view;

import android.view.View;

import com.rensafen.belneto.R;
import com.belneto.app.net.ServerApi;

class BaskShareClickListener implements View.OnClickListener {
    final BaskShareFragment fragment;

    BaskShareClickListener(BaskShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.ll_content_refresh:
                this.fragment.mll_refresh.setVisibility(View.GONE);
                this.fragment.miv_animation.setVisibility(View.VISIBLE);
                this.fragment.loading = true;
                this.fragment.refreshing = true;
                // The shared callback gets onCancelled and a fresh context before each reuse, as
                // in the refresh listener.
                this.fragment.callback.onCancelled();
                this.fragment.callback.setContext(this.fragment.context);
                // The retry asks for page 1 with no filter.
                this.fragment.page = 1;
                ServerApi.getGoodsPage(this.fragment.page, null, this.fragment.callback);
                break;
            case R.id.bt_base_listview_top:
                this.fragment.mListView.setSelection(0);
                // After the jump the adapter's data is marked invalid, so the list rebuilds its
                // rows.
                this.fragment.adapter.notifyDataSetInvalidated();
            default:
        }
    }
}
