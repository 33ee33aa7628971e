package com.zaltetro.lib.ui.adapter;

import android.widget.TextView;

/**
 * View of one question or answer row of the expandable FAQ.
 */
final class FaqDetailViewHolder {
	/**
	 * One field is enough, since a question row and an answer row each show a single text.
	 */
	TextView text;
}
