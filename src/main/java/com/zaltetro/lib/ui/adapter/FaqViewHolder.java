package com.zaltetro.lib.ui.adapter;

import android.widget.TextView;

/**
 * View of one FAQ list row.
 */
final class FaqViewHolder {
	/**
	 * Also read by FaqContextMenuListener for the menu title.
	 */
	TextView question;
}
