package com.belneto.app.listener;

import com.umeng.socialize.c.c;

/**
 * 晒单 分享
 */
public interface OnShareListener {
	public void onShareSuccess(c share_media);

	public void onShareFailure(c share_media);
}
