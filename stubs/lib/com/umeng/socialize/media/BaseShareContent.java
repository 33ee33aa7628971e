// Stand-in for the older Umeng social SDK's BaseShareContent: the text, title, link and medium of a share. Nothing is
// shared here (see UMSocialService), so it keeps nothing.
package com.umeng.socialize.media;

public class BaseShareContent {
	public void setShareContent(String content) { }

	public void setTitle(String title) { }

	public void setTargetUrl(String url) { }

	public void setShareMedia(UMediaObject media) { }
}
