/*
 * Click handler that writes straight into the fragment's fields and then calls
 * ServerApi.getOrdersByStatus with the fragment's own callback, so the reply comes back to the
 * same fragment.
 */
package com.belneto.app.view;

import android.view.View;

import com.rensafen.belneto.R;
import com.belneto.app.net.ServerApi;

/**
 * Retry tap hides the refresh panel, shows loading, and re-requests from page 1.
 */
class BaskNoRecordClickListener implements View.OnClickListener {
	final BaskNoRecordFragment fragment;

	BaskNoRecordClickListener(BaskNoRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Only ll_sec_content_refresh is handled; any other view id does nothing.
		switch (v.getId()) {
		case R.id.ll_sec_content_refresh:
			fragment.mll_refresh.setVisibility(View.GONE);
			fragment.miv_animation.setVisibility(View.VISIBLE);
			fragment.loading = true;
			fragment.refreshing = true;
			// Page goes back to 1 before the request, because the call reads fragment.page.
			fragment.page = 1;
			ServerApi.getOrdersByStatus(fragment.page, fragment.category, fragment.callback);
			break;
		}
	}
}
