// Stand-in for Umeng social SHARE_MEDIA under its obfuscated name com.umeng.socialize.c.c; its constants match
// com.umeng.socialize.bean.SHARE_MEDIA by name.
package com.umeng.socialize.c;

public enum c {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
