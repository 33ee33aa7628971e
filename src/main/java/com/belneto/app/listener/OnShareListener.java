/*
 * Reports share success or failure, naming the Umeng SHARE_MEDIA platform involved.
 */
package com.belneto.app.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 晒单 分享
 */
public interface OnShareListener {
	public void onShareSuccess(SHARE_MEDIA share_media);

	public void onShareFailure(SHARE_MEDIA share_media);
}
