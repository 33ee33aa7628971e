package com.zaltetro.lib.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one chat row. sendProgress and sendError exist only in outgoing rows, agentNickname
 * only in incoming ones.
 */
final class ChatViewHolder {
	ImageView header;
	TextView timestamp;
	TextView content;
	ImageView contentImage;
	TextView voiceView;
	TextView voiceLength;
	/**
	 * Check this before touching sendProgress, sendError or agentNickname, since only one kind of
	 * row sets them.
	 */
	boolean outgoing;
	ProgressBar sendProgress;
	ImageView sendError;
	TextView agentNickname;
}
