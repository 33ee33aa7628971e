// Stand-in for Umeng social UMImage (com.umeng.socialize.media.UMImage): the picture attached to a share. Nothing is
// shared here (see ShareAction), so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	public UMImage(Context context, String url) {
	}
}
