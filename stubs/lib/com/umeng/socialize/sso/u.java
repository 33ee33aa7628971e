// Stand-in for the older Umeng social SDK's UMSsoHandler under its obfuscated name com.umeng.socialize.sso.u.
package com.umeng.socialize.sso;

public class u extends UMSsoHandler {
	public u(int requestCode) {
		super(requestCode);
	}
}
