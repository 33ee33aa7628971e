/*
 * Collapses the category panel and unchecks its header on any touch. Returning true consumes the
 * event, so the touched view itself does not react.
 */
package com.rensafen.belneto.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点分类以外的地方收起分类
 */
class SecTouchListener implements View.OnTouchListener {
	private final LatestSecFragment fragment;

	SecTouchListener(LatestSecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.contentLayout.setVisibility(View.GONE);
		fragment.selectBox.setChecked(false);
		return true;
	}
}
