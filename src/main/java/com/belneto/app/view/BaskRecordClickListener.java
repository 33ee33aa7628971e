/*
 * Handles a tap on the record list's retry panel: it hides the panel, shows the loading animation,
 * marks the fragment as loading and refreshing, and requests the orders again through the shared
 * callback.
 */
package com.belneto.app.view;

import android.view.View;

import com.rensafen.belneto.R;
import com.belneto.app.net.ServerApi;

class BaskRecordClickListener implements View.OnClickListener {
    final BaskRecordFragment fragment;

    BaskRecordClickListener(BaskRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.ll_sec_content_refresh:
                this.fragment.mll_refresh.setVisibility(View.GONE);
                this.fragment.miv_animation.setVisibility(View.VISIBLE);
                // With loading set, the refresh listener skips pulls until the callback clears it.
                this.fragment.loading = true;
                this.fragment.refreshing = true;
                // This request asks for page 1, like pull-to-refresh.
                this.fragment.page = 1;
                ServerApi.getMyOrders(this.fragment.page, this.fragment.callback);
            default:
        }
    }
}
