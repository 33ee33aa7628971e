// Stand-in for the older Umeng social SDK's UMQQSsoHandler under its obfuscated name com.umeng.socialize.sso.k.
package com.umeng.socialize.sso;

import android.app.Activity;

public class k extends u {
	public k(Activity activity, String appId, String appKey) {
		super(5669);
	}
}
