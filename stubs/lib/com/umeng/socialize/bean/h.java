// Stand-in for the older Umeng social SDK's SHARE_MEDIA under its obfuscated name com.umeng.socialize.bean.h: the
// platforms signed in with.
package com.umeng.socialize.bean;

public enum h {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
