/*
 * Click listener for one tab of a PagerSlidingTabStrip. A click tints the tab text with the
 * selected colour, moves the strip's pager to this listener's fixed position, and hides the soft
 * keyboard.
 */
package com.belneto.app.widget;

import android.view.View;
import android.widget.TextView;

import com.belneto.app.util.AppUtils2;

class PagerTabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip tabStrip;
	/**
	 * Fixed at construction, so each tab needs its own listener instance.
	 */
	private final int position;

	PagerTabClickListener(PagerSlidingTabStrip pagerslidingtabstrip, int i) {
		tabStrip = pagerslidingtabstrip;
		position = i;
	}
	
	@Override
	public void onClick(View view) {
		if (view instanceof TextView) {
			((TextView) view).setTextColor(tabStrip.selectedTabTextColor);
		}
		tabStrip.pager.setCurrentItem(position);
		AppUtils2.toggleKeyboard(false, view);
	}
}
