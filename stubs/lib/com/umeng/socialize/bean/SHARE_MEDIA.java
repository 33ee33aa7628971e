// Stand-in for Umeng social SHARE_MEDIA (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app shares to or
// signs in with. The obfuscated twin com.umeng.socialize.c.c has the same constants.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
