// Stand-in for the older Umeng social SDK's BaseShareContent: the text, title, link and medium of a share, with the
// readable setters and their obfuscated names. Nothing is shared here (see UMSocialService), so it keeps nothing.
package com.umeng.socialize.media;

public class BaseShareContent {
	public void setShareContent(String content) { }

	public void setTitle(String title) { }

	public void setTargetUrl(String url) { }

	public void setShareMedia(UMImage image) { }

	/** setShareContent */
	public void d(String content) { }

	/** setTitle */
	public void a(String title) { }

	/** setTargetUrl */
	public void b(String url) { }

	/** setShareMedia */
	public void a(UMediaObject media) { }
}
