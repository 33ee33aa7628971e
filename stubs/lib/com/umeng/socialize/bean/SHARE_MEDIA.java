// Stand-in for Umeng social SHARE_MEDIA (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app shares to or
// signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
